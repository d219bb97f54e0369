/*
 * A ViewPager that lets the current TouchImageView veto horizontal drags in a given direction. On
 * each intercept call it asks that view for a direction code. On ACTION_DOWN it records the touch
 * position and pointer; on ACTION_MOVE it measures the horizontal step since the previous move. A
 * step in a blocked direction returns false so the child keeps the gesture; otherwise ViewPager's
 * own interception logic decides.
 */
package com.prilatia.store.retail.android.cun.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.ViewPager;

import com.prilatia.store.retail.framework.service.Logger;

public class TouchImageViewPager extends ViewPager {

    private static final String TAG = TouchImageViewPager.class.getSimpleName();

    private static final int INVALID_POINTER = -1;

    private int mActivePointerId = INVALID_POINTER;

    private int mTouchSlop;

    private float mLastMotionX;
    private float mLastMotionY;

    private float mInitialMotionX;
    private float mInitialMotionY;

    @Nullable private TouchImageView mTouchImageView;


    public TouchImageViewPager(Context context) {
        super(context);
        init(context);
    }

    public TouchImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(@NonNull Context context) {
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
    }

    /**
     * Replaces the view consulted on every intercept call; passing null makes every direction
     * allowed again (code 3).
     */
    public final void setCurrentTouchImageView(@Nullable TouchImageView touchImageView) {
        this.mTouchImageView = touchImageView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        // 0 = none, 1 = left, 2 = right, 3 = all directions allowed
        int allow = 3;

        if (null != mTouchImageView) {
            allow = mTouchImageView.allowScrollDirection();
        }

        switch (action) {

            case MotionEvent.ACTION_DOWN: {
                mInitialMotionX = mLastMotionX = event.getX();
                mInitialMotionY = mLastMotionY = event.getY();
                // Tracks the first finger by id so later moves read that same finger even if more
                // fingers touch down.
                mActivePointerId = MotionEventCompat.getPointerId(event, 0);
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                if (mActivePointerId == INVALID_POINTER) {
                    break;
                }

                final int activePointerIndex = MotionEventCompat.findPointerIndex(event, mActivePointerId);
                if (activePointerIndex < 0) {
                    // The tracked pointer is gone from this event, so interception is refused
                    // without consulting ViewPager.
                    return false;
                }

                final float x, y;
                try {
                    x = MotionEventCompat.getX(event, activePointerIndex);
                    y = MotionEventCompat.getY(event, activePointerIndex);
                } catch (Exception e) {
                    Logger.log(e);
                    return false;
                }
                // dx is relative to the previous move, not the down position: last x 200 and now
                // 185 give dx -15, a leftward step that code 1 refuses.
                final float dx = x - mLastMotionX;
                final float xDiff = Math.abs(dx);
                final float yDiff = Math.abs(y - mInitialMotionY);

                mLastMotionX = x;
                mLastMotionY = y;

                if (allow == 0) {
                    Logger.d(TAG, "None--dx-->"+dx);
                    // Code 0 blocks paging entirely, so no move is ever intercepted.
                    return false;
                }

                if (allow == 2) {
                    Logger.d(TAG, "Right--dx-->"+dx);
                    if (dx>0) {
                        return false;
                    }
                }

                if (allow == 1) {
                    Logger.d(TAG, "Left--dx-->"+dx);
                    if (dx<0) {
                        return false;
                    }
                }

                break;
            }


        }

        // Reached for ACTION_DOWN, other actions and permitted moves, so ViewPager still sees the
        // down event and can run its own drag tracking.
        return super.onInterceptTouchEvent(event);
    }
}
