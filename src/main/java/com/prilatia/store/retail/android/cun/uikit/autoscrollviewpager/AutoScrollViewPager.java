/*
 * A ViewPager that advances itself on a timer. startAutoScroll queues a delayed message on a
 * main-looper handler, and each time it is handled scrollOnce moves one page and the next message
 * is queued, for as long as isAutoScroll stays set. stopAutoScroll, a touch-down and detaching
 * from the window all remove the pending message. dispatchTouchEvent pauses the rotation and
 * resumes it around a touch, and at the first or last page applies the slide border mode before
 * the pager sees the event.
 */
package com.prilatia.store.retail.android.cun.uikit.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

/**
 * 自动轮播的ViewPager
 * <p>
 * Moves one page every {@link #getInterval()} ms once {@link #startAutoScroll()} is called. A touch
 * pauses the rotation and lifting the finger resumes it. At the last page the slide border mode
 * decides: cycle back to the first page, or stay (none / hand the swipe to the parent).
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Milliseconds between moves until setInterval changes it.
     */
    public static final int DEFAULT_INTERVAL = 1500;

    /**
     * Compared only against LEFT in scrollOnce, so any value other than LEFT moves to the right.
     */
    public static final int LEFT = 0;
    public static final int RIGHT = 1;

    /** 到边界时不做处理 */
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    /** 到边界时循环到另一端 */
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    /** 到边界时把滑动交给父控件 */
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    /**
     * The only message kind the handler posts and removes.
     */
    private static final int SCROLL_WHAT = 0;

    private long interval = DEFAULT_INTERVAL;
    private int direction = RIGHT;
    /**
     * When set, scrollOnce wraps past either end instead of staying on the last page in that
     * direction.
     */
    private boolean isCycle = true;
    /**
     * When set, dispatchTouchEvent pauses a running rotation on touch-down and resumes it on up or
     * cancel.
     */
    private boolean stopScrollWhenTouch = true;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;

    /**
     * Read by the handler on every tick, so clearing it ends the loop even for a message already
     * queued.
     */
    private boolean isAutoScroll = false;
    /**
     * Set while a touch paused a running rotation, so lifting the finger restarts only that.
     */
    private boolean isStopByTouch = false;
    /**
     * X of the latest touch event. downX holds the X of the last ACTION_DOWN, and the two are
     * compared to tell which way the finger moved.
     */
    private float touchX = 0f;
    private float downX = 0f;
    /**
     * Holds this view only through a weak reference, so a queued message does not keep a detached
     * pager reachable.
     */
    private final Handler handler;

    public AutoScrollViewPager(Context context) {
        super(context);
        handler = new ScrollHandler(this);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new ScrollHandler(this);
    }

    /**
     * The first move comes one full interval after the call.
     */
    public void startAutoScroll() {
        isAutoScroll = true;
        sendScrollMessage(interval);
    }

    /**
     * @param delayTimeInMills delay of the first move only; later moves use the interval
     */
    public void startAutoScroll(int delayTimeInMills) {
        isAutoScroll = true;
        sendScrollMessage(delayTimeInMills);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        // Clearing the flag alone would leave one queued message, so the message is removed as
        // well.
        handler.removeMessages(SCROLL_WHAT);
    }

    public boolean isAutoScroll() {
        return isAutoScroll;
    }

    private void sendScrollMessage(long delayTimeInMills) {
        // Only one pending move at a time, however often start is called.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
    }

    /**
     * 滚动一页, wrapping at either end when cycling is on.
     */
    public void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int currentItem = getCurrentItem();
        int totalCount;
        // Fewer than two pages, or no adapter, leaves the page unchanged; the handler still queues
        // the next tick.
        if (adapter == null || (totalCount = adapter.getCount()) <= 1) {
            return;
        }

        // Example: three pages, RIGHT, on page 2 gives 3, which equals totalCount, so cycling
        // jumps to page 0. LEFT on page 0 gives -1 and jumps to page 2.
        int nextItem = (direction == LEFT) ? --currentItem : ++currentItem;
        if (nextItem < 0) {
            if (isCycle) {
                // Wrapping jumps without animation, so the pager does not visibly run back across
                // every page in between.
                setCurrentItem(totalCount - 1, false);
            }
        } else if (nextItem == totalCount) {
            if (isCycle) {
                setCurrentItem(0, false);
            }
        } else {
            // Only a move to a neighbouring page is animated.
            setCurrentItem(nextItem, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The masked action lets a second finger's pointer events fall outside the down, up and
        // cancel checks below.
        int action = ev.getActionMasked();

        if (stopScrollWhenTouch) {
            // The rotation is paused only if it was running, and isStopByTouch records that, so a
            // touch never starts a rotation the caller had stopped.
            if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
                isStopByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
                isStopByTouch = false;
                // Resuming waits a full interval before the next move.
                startAutoScroll();
            }
        }

        if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT || slideBorderMode == SLIDE_BORDER_MODE_CYCLE) {
            touchX = ev.getX();
            if (action == MotionEvent.ACTION_DOWN) {
                downX = touchX;
            }
            // With no adapter pageCount is 0, so only the first-page test can match.
            int currentItem = getCurrentItem();
            PagerAdapter adapter = getAdapter();
            int pageCount = adapter == null ? 0 : adapter.getCount();
            // Swiping right on the first page or left on the last page goes past the border.
            if ((currentItem == 0 && downX <= touchX) || (currentItem == pageCount - 1 && downX >= touchX)) {
                if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
                    // Letting the parent intercept hands the swipe past the border to the parent.
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (pageCount > 1 && downX != touchX) {
                        // Example: five pages, a right swipe on page 0 jumps to page 4, and a left
                        // swipe on page 4 jumps to page 0. A touch that has not moved since the
                        // down is skipped.
                        setCurrentItem(pageCount - currentItem - 1, false);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.dispatchTouchEvent(ev);
            }
        }
        // Everywhere else the parent is kept from intercepting, so the pager keeps the horizontal
        // drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDetachedFromWindow() {
        // A pending move must not keep the view alive or fire after it left the window.
        handler.removeMessages(SCROLL_WHAT);
        super.onDetachedFromWindow();
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isStopScrollWhenTouch() {
        return stopScrollWhenTouch;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public int getSlideBorderMode() {
        return slideBorderMode;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    private static class ScrollHandler extends Handler {

        private final WeakReference<AutoScrollViewPager> pagerRef;

        ScrollHandler(AutoScrollViewPager pager) {
            // Bound to the main looper, so scrollOnce runs on the UI thread whichever thread built
            // the view.
            super(Looper.getMainLooper());
            this.pagerRef = new WeakReference<>(pager);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            AutoScrollViewPager pager = this.pagerRef.get();
            // A message that arrives after stopAutoScroll, or after the pager has been collected,
            // does nothing and queues nothing more.
            if (msg.what == SCROLL_WHAT && pager != null && pager.isAutoScroll) {
                pager.scrollOnce();
                // Later moves always use the current interval, even after a custom first delay.
                pager.sendScrollMessage(pager.interval);
            }
        }
    }
}
