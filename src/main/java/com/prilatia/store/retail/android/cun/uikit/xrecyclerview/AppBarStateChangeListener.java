/*
 * Turns AppBarLayout scroll offsets into three states and fires the abstract callback only when
 * the state changes.
 */
package com.prilatia.store.retail.android.cun.uikit.xrecyclerview;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        /**
         * 展开
         */
        EXPANDED,
        /**
         * 收缩
         */
        COLLAPSED,
        /**
         * 移动时
         */
        IDLE
    }

    /**
     * Starts as IDLE, so a first offset in the middle of the range fires nothing, while a first
     * offset of 0 fires EXPANDED.
     */
    public State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // With a scroll range of 300, offsets 0, -150, -300, -300 fire EXPANDED, IDLE, COLLAPSED
        // and then nothing; offset 0 wins even when the range is 0.
        if (verticalOffset == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            if (mCurrentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            mCurrentState = State.IDLE;
        }
    }

    /**
     * AppBarLayout展开、折叠、移动过程回调
     * @param appBarLayout AppBarLayout
     * @param state AppBarLayout展开、折叠、移动过程
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

}
