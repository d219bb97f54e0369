package com.prilatia.store.retail.android;

/**
 * 启动耗时打点
 */
public class Performance {
    /** When RetailApplication.onCreate began, 0 until then. */
    public static long applicationOnCreateTime = 0L;
}
