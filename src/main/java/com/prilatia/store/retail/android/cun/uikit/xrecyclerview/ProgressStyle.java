/*
 * Integer codes choosing the pull-to-refresh indicator style, with -1 meaning the system's
 * built-in progress indicator.
 */
package com.prilatia.store.retail.android.cun.uikit.xrecyclerview;

public class ProgressStyle {

    /**
     * 系统自带的下拉刷新
     */
    public static final int SysProgress = -1;
    /**
     * ballpulse样式
     */
    public static final int BallPulse = 0;
    /**
     * Ball球形旋转样式
     */
    public static final int BallRotate = 7;
    /**
     * BallGridBeat样式
     */
    public static final int BallGridBeat = 26;
}
