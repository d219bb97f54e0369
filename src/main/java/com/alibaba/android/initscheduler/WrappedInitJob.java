/*
 * Holds one registered init job together with its running rules: the process filter, whether it is
 * a key job, and its delay. Every field is final, so a wrapper never changes after construction,
 * and execute passes the action straight to the wrapped job.
 */
package com.alibaba.android.initscheduler;

/**
 * 初始化Job的包装：名称、进程选择、是否关键Job、延迟时间
 */
public class WrappedInitJob {

    public final String name;
    public final IInitJob job;
    public final IProcessSelector selector;
    public final boolean isKeyJob;
    public final long delay;

    public WrappedInitJob(String name, IInitJob job, IProcessSelector selector, boolean isKeyJob, long delay) {
        this.name = name;
        this.job = job;
        this.selector = selector;
        this.isKeyJob = isKeyJob;
        this.delay = delay;
    }

    /**
     * A job without a selector runs in every process.
     */
    public boolean isSelectedProcess(String processName) {
        return selector == null || selector.isSelectedProcess(processName);
    }

    public boolean isKeyJob() {
        return isKeyJob;
    }

    public long getDelay() {
        return delay;
    }

    public String getName() {
        return name;
    }

    public void execute(String action) {
        // Nothing here catches exceptions, so anything the job throws reaches the caller.
        job.execute(action);
    }
}
