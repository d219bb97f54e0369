/*
 * Runs the jobs of a single level. startWork skips jobs whose selector rejects the process name
 * and submits ordinary jobs to the thread pool without waiting. It submits key jobs with a shared
 * CountDownLatch, then blocks the caller until every key job has counted down or the timeout
 * passes. ParallelTask wraps one job: it applies the job's delay, runs it and counts down when it
 * holds a latch.
 */
package com.alibaba.android.initscheduler;

import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.service.ThreadPool;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 运行一些工作的列表
 */
public class JobList {
    public static final long DEFAULT_TIMEOUT = 5000;
    // 超时时间
    public long timeout = DEFAULT_TIMEOUT;
    // 工作列表
    public Vector<WrappedInitJob> jobList = new Vector();
    // 级别
    public int level;

    /**
     * Copied from the flow when this level was created; startWork uses it to filter jobs.
     */
    public String processName;

    /**
     * 当前列表优先级
     * 
     * @param level
     * @param processName
     */
    public JobList(int level, String processName) {
        this.processName = processName;
        this.level = level;
    }

    /**
     * Value in milliseconds; it takes effect on the next startWork call.
     */
    public void setTimeout(int time) {
        this.timeout = time;
    }

    public void addInitJob(WrappedInitJob initJob) {
        jobList.add(initJob);
    }

    /**
     * 启动工作列表
     * 
     * @param action
     */
    public void startWork(final String action) {
        Logger.d(INITConstants.LOG_MODULE, action, "Start job list: " + this.level);
        long time = System.currentTimeMillis();
        Vector<WrappedInitJob> keyJobList = new Vector();

        for (WrappedInitJob initJob : this.jobList) {
            if (!initJob.isSelectedProcess(this.processName)) {
                continue;
            }

            if (initJob.isKeyJob()) {
                keyJobList.add(initJob);
            } else {
                // Ordinary jobs are not tracked, so they may still be running after this level and
                // later levels have finished.
                ThreadPool.getInstance().submit(new ParallelTask(initJob, action), 0);
            }
        }

        if (keyJobList.size() > 0) {
            // One count per key job: with three key jobs the latch starts at 3, and the wait ends
            // when the third one finishes.
            CountDownLatch latch = new CountDownLatch(keyJobList.size());
            for (WrappedInitJob initJob : keyJobList) {
                ThreadPool.getInstance().submit(new ParallelTask(initJob, latch, action), 0);
            }
            try {
                // The boolean result is ignored, so reaching the timeout just moves on. Only an
                // interrupt is logged, and it is logged with a timeout message.
                latch.await(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Logger.d(INITConstants.LOG_MODULE, action, "Warning: Timeout when executing job list: " + this.level + "!!!!!");
            }
        }

        Logger.d(INITConstants.LOG_MODULE, action, "Finish job list: " + this.level + ", time cost(ms): "
                + (System.currentTimeMillis() - time));

    }

    public class ParallelTask implements Runnable {
        public final WrappedInitJob job;

        public final String action;

        public CountDownLatch counter;

        public ParallelTask(WrappedInitJob job, String action) {
            this.job = job;
            this.action = action;
        }

        public ParallelTask(WrappedInitJob job, CountDownLatch countDownLatch, String action) {
            this.job = job;
            this.counter = countDownLatch;
            this.action = action;
        }

        @Override
        public void run() {

            String loggerAction = this.action + "#L" + JobList.this.level + "#"
                    + Thread.currentThread().getName();

            // The delay is slept on the pool thread, and for a key job it counts toward the
            // level's timeout.
            if (this.job.getDelay() > 0) {
                Logger.d(INITConstants.LOG_MODULE, loggerAction, "job :" + this.job.getName()
                        + " sleep " + this.job.getDelay() + "ms before executing.");
                try {
                    Thread.sleep(this.job.getDelay());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            long time = System.currentTimeMillis();

            Logger.d(INITConstants.LOG_MODULE, loggerAction, "start " + (this.counter != null ? "blocking" : "") + " job: " + this.job.getName());

            // If execute throws, countDown is skipped, so the level waits out its full timeout for
            // that job.
            this.job.execute(this.action);
            if (counter != null) {
                counter.countDown();
            }
            Logger.d(INITConstants.LOG_MODULE, loggerAction, "finish " + (counter == null ?
                    "" : "blocking") + " job: "
                    + this.job.getName() + ", time cost(ms): "
                    + (System.currentTimeMillis() - time));
        }
    }

}
