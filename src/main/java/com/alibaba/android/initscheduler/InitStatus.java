/*
 * Lifecycle states of an init flow for each action: not run, not yet triggered, running and
 * finished.
 */
package com.alibaba.android.initscheduler;

/**
 * 初始化状态类型
 */
public enum InitStatus {
    /**
     * 不执行初始化
     */
    NONE("NONE"),
    /**
     * 未触发
     */
    UNSTART("UNSTART"),
    /**
     * 触发并执行中
     */
    INITING("INITING"),
    /**
     * 触发并执行完毕
     */
    INITED("INITED");

    public final String status;

    InitStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Each label is the same as its constant's name.
        return this.status;
    }

}
