/*
 * Runs a set of startup jobs for one action, grouped by integer level, and tracks status per
 * action. addInitJob puts jobs into one JobList per level. executeFlow runs the levels in
 * ascending order on a pool thread while UI jobs run one by one on the calling thread, then waits
 * up to timeout for the levels. execute stops an action from running twice, records INITING and
 * then INITED, and finally queues every registered job's lazyInit on the pool.
 */
package com.alibaba.android.initscheduler;

import android.text.TextUtils;

import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.service.ThreadPool;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 初始化流程
 */
public class InitFlow implements IInitJob {

    public String name = INITConstants.DEFAULT_FLOW_NAME;

    public int timeout = INITConstants.DEFAULT_TIMEOUT;

    /**
     * Status for each action string; an action that is not in the map reads as UNSTART.
     */
    public Map<String, InitStatus> statusMap;

    /**
     * A TreeMap keeps the levels sorted, so levels added as 3, 1, 2 still run as 1, 2, 3.
     */
    public Map<Integer, JobList> jobListMap;
    /**
     * Every job passed to addInitJob or addUIJob, in the order added; lazyInit walks this list.
     */
    public List<IInitJob> allJobList;
    /**
     * Created by the first addUIJob call, so it stays null for a flow with no UI jobs.
     */
    public List<WrappedInitJob> uiJobList;

    public String processName;

    public InitFlow() {
        this.init();
    }

    public InitFlow(String name) {
        this.name = name;
        this.init();
    }

    public void init() {
        // status map
        this.statusMap = new HashMap();
        // job list map
        this.jobListMap = new TreeMap();
        // all job list
        this.allJobList = new ArrayList();
        // Each JobList copies this name when its level is first created, so setProcessName must be
        // called before addInitJob for level jobs to use it.
        processName = AppUtils.getCurrentProcessName();
    }

    /**
     * 设置Name。
     * 
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置超时。
     * 
     * @param timeout
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Set process name which you can set when another process need the app to init.
     * 
     * @param processName
     */
    public void setProcessName(String processName) {
        this.processName = processName;
    }

    /**
     * 获取Name.
     * 
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * 获取状态
     * 
     * @return
     */
    public InitStatus getStatus(String action) {
        // A null or empty action is never looked up and always reads as UNSTART.
        if (!TextUtils.isEmpty(action)) {
            InitStatus status = statusMap.get(action);
            if (status != null) {
                return status;
            }
        }
        return InitStatus.UNSTART;
    }

    /**
     * 获取所有Job. <br>
     * 此接口可以在执行executeFlow之前的获取所有Job并对他们做初始化工作，以加快executeFlow阶段
     * 
     * @return
     */
    public List<IInitJob> getAllJob() {
        return allJobList;
    }

    /**
     * 增加Init Job
     * 
     * @param level
     *            初始化级别
     * @param name
     *            初始化Job命名
     * @param job
     *            Job执行体
     * @param isKeyJob
     *            是否是关键Job（TRUE：同Level---其他Job等待此关键Job完成--FALSE：并行执行）
     * @param delay
     *            延迟执行
     */
    public void addInitJob(int level, String name, IInitJob job, IProcessSelector selector,
            boolean isKeyJob, long delay) {
        if (job == null) {
            return;
        }
        // An unnamed job is named "Job" followed by the job's toString value.
        String jobName = TextUtils.isEmpty(name) ? (INITConstants.DEFAULT_JOB_NAME + job
                .toString()) : name;

        JobList list = jobListMap.get(level);
        if (list == null) {
            // The first job at a level creates that level's list, which waits 5000 ms by default
            // until setJobListTimeout changes it.
            list = new JobList(level, this.processName);
            jobListMap.put(level, list);
        }

        WrappedInitJob wrapped = new WrappedInitJob(jobName, job, selector, isKeyJob, delay);

        list.addInitJob(wrapped);

        allJobList.add(job);
    }

    public void addUIJob(String name, IInitJob job, IProcessSelector selector) {
        if (job == null) {
            return;
        }
        String jobName = TextUtils.isEmpty(name) ? ("UIJob_" + job.toString()) : name;
        if (uiJobList == null) {
            uiJobList = new ArrayList();
        }
        WrappedInitJob wrapped = new WrappedInitJob(jobName, job, selector, true, 0);
        uiJobList.add(wrapped);
        allJobList.add(job);
    }

    /**
     * Set timeout to jobList.
     * 
     * @param level
     * @param timeout
     */
    public void setJobListTimeout(int level, int timeout) {
        // Only affects levels that already have a job; called before any job is added at the
        // level, it does nothing.
        JobList list = jobListMap.get(level);
        if (list != null) {
            list.setTimeout(timeout);
        }
    }

    /**
     * 执行。 <br>
     * 此接口可能会阻塞线程，如果您不希望在主线程中阻塞，请在其他线程调用
     */
    @Override
    public synchronized void execute(final String action) {
        // check
        InitStatus status = getStatus(action);
        // Any recorded status, including NONE, INITING or INITED, blocks a second run for the same
        // action.
        if (status != InitStatus.UNSTART) {
            Logger.d(INITConstants.LOG_MODULE, this.name,
                    "Cannot execute init process for action: " + action + ", current status: "
                            + status.toString());
            return;
        }

        // Returns true here; a subclass can override canHandleAction to mark an action NONE
        // without running any jobs.
        if (!canHandleAction(action)) {
            statusMap.put(action, InitStatus.NONE);
            return;
        }

        // status
        statusMap.put(action, InitStatus.INITING);
        // Execute job list
        executeFlow(action);
        // status
        statusMap.put(action, InitStatus.INITED);

        // Also reached when executeFlow stopped waiting at its timeout, so INITED and lazyInit can
        // come before slow level jobs finish.
        lazyInit(action);

    }

    /**
     * 
     * @see com.alibaba.android.initscheduler.IInitJob#lazyInit(java.lang.String)
     */
    @Override
    public void lazyInit(final String action) {
        final List<IInitJob> allJob = getAllJob();
        if (allJob == null || allJob.isEmpty()) {
            return;
        }

        // Each job's lazyInit is queued on the pool as a separate task, and this method does not
        // wait for any of them.
        for (final IInitJob job : allJob) {
            if (job == null) {
                continue;
            }
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    job.lazyInit(action);
                }
            };
            ThreadPool.getInstance().getPool().execute(new ThreadPool.SafeRunnable(runnable));
        }

    }

    /**
     * Execute inner flow.
     * 
     * @param action
     */
    public void executeFlow(final String action) {
        Logger.d(INITConstants.LOG_MODULE, this.name, " ---" + "Start init flow: " + this.name);
        long time = System.currentTimeMillis();
        Callable<Boolean> callable = new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // startWork blocks until its key jobs finish or its own timeout passes, so each
                // level starts only after the previous level's wait ends.
                for (int level : jobListMap.keySet()) {
                    JobList jobList = jobListMap.get(level);
                    if (jobList != null) {
                        jobList.startWork(action);
                    }
                }
                return true;
            }
        };
        Future<Boolean> future = ThreadPool.getInstance().submit(callable, 0);
        // UI jobs run here on the calling thread while the level jobs run on the pool, and only in
        // processes their selector accepts.
        if (uiJobList != null && !uiJobList.isEmpty()) {
            long uitime = System.currentTimeMillis();
            for (WrappedInitJob uijob : uiJobList) {
                if (uijob != null && uijob.isSelectedProcess(processName)) {
                    long now = System.currentTimeMillis();
                    uijob.execute(action);
                    Logger.d(INITConstants.LOG_MODULE, this.name + "#UI", "finish UI job: "
                            + uijob.getName() + ", time cost(ms): " + (System.currentTimeMillis() - now));
                }

            }
            Logger.d(INITConstants.LOG_MODULE, this.name + "UI", " --- Finish UI job list, time cost(ms): "
                    + (System.currentTimeMillis() - uitime));
        }
        try {
            // The wait starts after the UI jobs are done and lasts at most timeout ms. On timeout
            // or failure it only logs; the pool task is not cancelled.
            future.get(this.timeout, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // task timeout.
            Logger.d(INITConstants.LOG_MODULE, this.name, "Warning: Timeout when executing flow: " + this.name + "!!!!!");
        }
        Logger.d(INITConstants.LOG_MODULE, this.name, " --- Finish init flow: " + this.name + ", time cost(ms): "
                + (System.currentTimeMillis() - time));
    }

    public boolean canHandleAction(final String action) {
        return true;
    }

}
