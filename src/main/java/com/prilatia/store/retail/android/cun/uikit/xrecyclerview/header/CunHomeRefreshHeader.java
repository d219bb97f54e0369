/*
 * A pull-to-refresh header for the home page, with a fixed 100dp target height and a
 * frame-animated car in place of an arrow. onMove grows the content child, at half speed once past
 * the full height, and switches between normal and release-to-refresh. releaseAction starts the
 * refresh and holds the header open. refreshComplete shows the done text, collapses after 500 ms
 * and resets to normal once the 300 ms collapse ends. The car runs in the release and refreshing
 * states and is rewound to its first frame otherwise.
 */
package com.prilatia.store.retail.android.cun.uikit.xrecyclerview.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilatia.store.retail.android.R;

/**
 * 首页样式的下拉刷新头部: the blue car drives over the mountain while the list is pulled and while
 * it refreshes, with a status text under it.
 */
public class CunHomeRefreshHeader extends BaseRefreshHeader {

    private View mContainer;
    private ImageView refreshCar;
    private TextView statusTextView;
    /**
     * Null when the car image carries no frame animation; the car is then shown still.
     */
    private AnimationDrawable carAnimation;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private int mState = STATE_NORMAL;
    /**
     * Fixed 100dp content height; the pull must exceed it to start a refresh.
     */
    public final int headerHeight;

    public CunHomeRefreshHeader(Context context) {
        super(context);
        // Set before initView in both constructors because the field is final. With density 2.75,
        // for example, it is 275 px.
        headerHeight = (int) (100 * getResources().getDisplayMetrics().density);
        initView();
    }

    public CunHomeRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (100 * getResources().getDisplayMetrics().density);
        initView();
    }

    private void initView() {
        mContainer = LayoutInflater.from(getContext()).inflate(R.layout.view_pull_head_new, null);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The content child starts at height 0, so the header is closed until it is pulled or
        // animated open.
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setGravity(Gravity.BOTTOM);
        refreshCar = mContainer.findViewById(R.id.refresh_car);
        statusTextView = mContainer.findViewById(R.id.refresh_status_textview);
        // Any other drawable, or a missing image view, leaves carAnimation null, and the car calls
        // then do nothing.
        Drawable drawable = refreshCar == null ? null : refreshCar.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            carAnimation = (AnimationDrawable) drawable;
        }
    }

    @Override
    public void setState(int state) {
        if (state == mState) {
            return;
        }
        switch (state) {
            case STATE_NORMAL:
                stopCar();
                statusTextView.setText(R.string.view_pull_header_hint_normal);
                break;
            case STATE_RELEASE_TO_REFRESH:
                startCar();
                statusTextView.setText(R.string.view_pull_header_hint_ready1);
                break;
            case STATE_REFRESHING:
                startCar();
                statusTextView.setText(R.string.view_pull_header_hint_loading1);
                // Opening to full height here also covers a refresh that was not started by a
                // pull.
                smoothScrollTo(headerHeight);
                break;
            case STATE_DONE:
                stopCar();
                statusTextView.setText(R.string.refresh_done);
                break;
            default:
        }
        mState = state;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public void refreshComplete() {
        // Nothing is done when the header is already normal and closed, because there is no done
        // state to show.
        if (mState == STATE_NORMAL && getVisibleHeight() == 0) {
            return;
        }
        setState(STATE_DONE);
        // The done text stays for a moment before the header closes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0);
                // This waits the same 300 ms as the collapse animation, so the normal text appears
                // only once the header is closed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setState(STATE_NORMAL);
                    }
                }, 300);
            }
        }, 500);
    }

    public void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = Math.max(height, 0);
        mContainer.setLayoutParams(lp);
    }

    @Override
    public int getVisibleHeight() {
        return ((LayoutParams) mContainer.getLayoutParams()).height;
    }

    @Override
    public void onMove(float delta) {
        // Moves are ignored during refreshing and done, and upward moves are ignored while the
        // header is closed.
        if ((getVisibleHeight() > 0 || delta > 0) && mState <= STATE_RELEASE_TO_REFRESH) {
            // Past the full height the pull is damped by half.
            setVisibleHeight((getVisibleHeight() <= headerHeight ? (int) delta : (int) (delta * 0.5)) + getVisibleHeight());
            setState(getVisibleHeight() > headerHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
        }
    }

    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        if (getVisibleHeight() > headerHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        // A release during a refresh, which returns false, still returns the header to full height
        // rather than closing it.
        smoothScrollTo(mState == STATE_REFRESHING ? headerHeight : 0);
        return isOnRefresh;
    }

    private void startCar() {
        // Only starts a stopped animation, so moving from release to refreshing keeps the running
        // cycle going.
        if (carAnimation != null && !carAnimation.isRunning()) {
            carAnimation.start();
        }
    }

    private void stopCar() {
        if (carAnimation != null) {
            carAnimation.stop();
            // Rewinds to the first frame, so the car always shows in the same pose when still.
            carAnimation.selectDrawable(0);
        }
    }

    private void smoothScrollTo(int destHeight) {
        // Animates from the current height to the target over 300 ms, writing each frame through
        // setVisibleHeight.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
