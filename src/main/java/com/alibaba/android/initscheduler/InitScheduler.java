/*
 * Global registry that maps action names to InitFlow objects. execute and getStatus look up a flow
 * by name and pass that same name to it as the action, so each flow's status is kept under the
 * name it was registered with.
 */
package com.alibaba.android.initscheduler;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Init Scheduler utils class
 */
public class InitScheduler {

    public static HashMap<String, InitFlow> flowMap = new HashMap();

    /**
     * 注册Init Flow
     * 
     * @param actionName
     * @param flow
     */
    public static void registerInitFlow(String actionName, InitFlow flow) {
        if (!TextUtils.isEmpty(actionName) && flow != null) {
            // Registering a second flow under the same name replaces the first one.
            flowMap.put(actionName, flow);
        }
    }

    /**
     * 注册Init Flow
     * 
     * @param actions
     */
    public static void registerInitFlow(Map<String, InitFlow> actions) {
        if (actions != null) {
            // Entries are copied without the empty-name and null-flow checks of the single-entry
            // method.
            flowMap.putAll(actions);
        }
    }

    /**
     * 获取Init Flow所有初始化Job。
     * 
     * @param actionName
     * @return
     */
    public static List<IInitJob> getInitFlowAllJob(String actionName) {
        if (TextUtils.isEmpty(actionName)) {
            return null;
        }
        InitFlow initFlow = flowMap.get(actionName);
        if (initFlow == null) {
            return null;
        }
        return initFlow.getAllJob();
    }

    /**
     * 获取对应的状态
     * 
     * @param actionName
     * @return
     */
    public static InitStatus getStatus(String actionName) {
        InitFlow initFlow = flowMap.get(actionName);
        // NONE here means no flow is registered under the name; a registered flow that has not run
        // reports UNSTART.
        return initFlow != null ? initFlow.getStatus(actionName) : InitStatus.NONE;
    }

    /**
     * 执行Flow
     * 
     * @param actionName
     */
    public static void execute(String actionName) {
        if (actionName == null) {
            return;
        }
        InitFlow initFlow = flowMap.get(actionName);
        if (initFlow == null) {
            return;
        }
        initFlow.execute(actionName);
    }

}
