/*
 * Abstract contract for the refresh headers. The list reads state numbers and heights through
 * these methods and never touches a header's child views.
 */
package com.prilatia.store.retail.android.cun.uikit.xrecyclerview.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 下拉刷新头部的基类
 * <p>
 * XRecyclerView keeps one header as the first row of the list and drives it only through these
 * methods: onMove while the finger pulls, releaseAction when it lifts, refreshComplete when the
 * caller's load ends. Subclasses keep their content in a child whose height is the visible part.
 */
public abstract class BaseRefreshHeader extends LinearLayout {

    /**
     * The four states every header goes through, in this order; the numbers are compared with
     * {@code <} by the headers and the list, so they must stay ascending.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    public BaseRefreshHeader(Context context) {
        super(context);
    }

    public BaseRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Implementations return early when the state is unchanged and apply the new state's text and
     * visuals before storing it.
     */
    public abstract void setState(int state);

    public abstract int getState();

    /**
     * Called by the list when the caller's refresh has finished; the header plays its done state
     * and collapses.
     */
    public abstract void refreshComplete();

    /**
     * The current height of the content child, 0 when the header is closed; the list uses it to
     * tell whether the header is showing.
     */
    public abstract int getVisibleHeight();

    /**
     * @param delta pulled distance since the last move, already damped by the list
     */
    public abstract void onMove(float delta);

    /**
     * @return true when the pull went far enough to start a refresh
     */
    public abstract boolean releaseAction();
}
