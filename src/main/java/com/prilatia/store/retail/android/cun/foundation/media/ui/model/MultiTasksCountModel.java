/*
 * Tracks how many of a fixed number of sub-tasks have reported success or failure, together with a
 * state that moves from INIT through INPROGRESS to COMPLETED or CANCELED. Callers call begin when
 * work starts, report each result through the increase methods, and read getRemainCount to learn
 * when all results are in. The counters are capped by the amount, so the remaining count reaches
 * zero and stays there.
 */
package com.prilatia.store.retail.android.cun.foundation.media.ui.model;

import com.prilatia.store.retail.android.cun.foundation.media.enumeration.MultiTasksState;

/**
 * 多任务计数：一个 taskId 下若干子任务的成功、失败和剩余数量，以及整体状态。
 * Only touched from the main thread (the helpers' handlers), so it is not synchronized.
 *
 * @ProjectName: CunMedia
 */
public final class MultiTasksCountModel {

    /**
     * Fixed at construction; with an amount of 0 the remaining count is already 0, and both
     * increase methods then do nothing.
     */
    private final int mAmount;
    private int mSuccessCount;
    private int mFailCount;
    private MultiTasksState mTaskState = MultiTasksState.INIT;

    public MultiTasksCountModel(int amount) {
        mAmount = amount;
    }

    public int getAmount() {
        return mAmount;
    }

    public int getSuccessCount() {
        return mSuccessCount;
    }

    public int getFailCount() {
        return mFailCount;
    }

    /**
     * 还未返回结果的子任务数
     */
    public int getRemainCount() {
        return mAmount - mSuccessCount - mFailCount;
    }

    public MultiTasksState getTaskState() {
        return mTaskState;
    }

    public boolean isProgress() {
        return mTaskState == MultiTasksState.INPROGRESS;
    }

    /**
     * Only moves INIT to INPROGRESS, so a second call, or a call after cancel or complete, leaves
     * the state as it is.
     */
    public void begin() {
        if (mTaskState == MultiTasksState.INIT) {
            mTaskState = MultiTasksState.INPROGRESS;
        }
    }

    /**
     * Sets COMPLETED from any state, including CANCELED.
     */
    public void complete() {
        mTaskState = MultiTasksState.COMPLETED;
    }

    public void cancel() {
        // a completed task stays completed
        if (mTaskState != MultiTasksState.COMPLETED) {
            mTaskState = MultiTasksState.CANCELED;
        }
    }

    /**
     * Counts never pass the amount, so a duplicate result cannot make the remaining count negative.
     */
    public void increaseSuccessCount() {
        // Example: amount 3 with 2 successes and 1 failure leaves 0 remaining, so a late fourth
        // result is dropped.
        if (getRemainCount() > 0) {
            mSuccessCount++;
        }
    }

    public void increaseFailCount() {
        if (getRemainCount() > 0) {
            mFailCount++;
        }
    }
}
