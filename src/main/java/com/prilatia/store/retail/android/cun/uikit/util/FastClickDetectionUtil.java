/*
 * Debounces clicks per view id with one lazily created shared instance that remembers the last
 * click time of each id. Callers ask isValidClick before handling a click and drop the event on
 * false; clear forgets all history.
 */
package com.prilatia.store.retail.android.cun.uikit.util;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.MainThread;

public final class FastClickDetectionUtil {

    /**
     * 快速点击判断阈值（毫秒）
     */
    public static final int TIME_THRESHOLD_GAP = 500;

    public static class InnerHolder {
        public static final FastClickDetectionUtil INSTANCE = new FastClickDetectionUtil();
    }

    public static FastClickDetectionUtil getInstance() {
        return InnerHolder.INSTANCE;
    }

    /**
     * Maps view id to its last click time in milliseconds; views sharing an id share one entry.
     */
    public final SparseArray<Long> mClickTimeArray = new SparseArray<>();

    private FastClickDetectionUtil() {}

    /**
     * 判断是否是有效的快速点击事件
     * @param view 通过View进行判断
     * @return true: 不是快速点击事件 false: 是快速点击事件
     */
    @MainThread
    public boolean isValidClick(View view) {
        int viewId = view.getId();
        if (viewId == View.NO_ID) {
            // 没有id的View无法区分，总是视为有效点击
            return true;
        }
        return isValidClick(viewId);
    }

    /**
     * 判断是否是有效的快速点击事件
     * @param viewId 通过View id进行判断
     * @return true: 不是快速点击事件 false: 是快速点击事件
     */
    @MainThread
    public boolean isValidClick(int viewId) {
        // The stored time is updated even when the click is rejected, so a steady stream of taps
        // stays blocked: clicks at 0, 300 and 700 ms give true, false, false, because 700 is only
        // 400 after 300.
        Long last = mClickTimeArray.get(viewId);
        long current = System.currentTimeMillis();

        if (last == null) {
            mClickTimeArray.put(viewId, current);
            return true;
        } else {
            mClickTimeArray.put(viewId, current);
            // The comparison is strict, so a gap of exactly 500 ms still counts as a fast click.
            return current - last > TIME_THRESHOLD_GAP;
        }
    }

    public void clear() {
        mClickTimeArray.clear();
    }

}
