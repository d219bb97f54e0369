/*
 * A pull-to-refresh header that grows with the finger, flips an arrow once the pull passes its
 * full height, and shows a spinner while refreshing and the time of the last refresh. The list
 * reports pulls through onMove, and the visible part is simply the height set on mContainer.
 * releaseAction decides whether a refresh starts, then animates the height either to full size or
 * back to 0. refreshComplete shows the done state and, through the main-thread handler, calls
 * reset after 200 ms; reset collapses the header and returns the state to normal 500 ms later.
 */
package com.prilatia.store.retail.android.cun.uikit.xrecyclerview.header;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilatia.store.retail.android.R;

import java.util.Date;

/**
 * 带箭头的下拉刷新头部: an arrow that turns when the pull passes the header height, a progress
 * spinner while refreshing, and the time of the last refresh.
 */
public class ArrowRefreshHeader extends BaseRefreshHeader {

    /**
     * Length in milliseconds of each arrow flip, both up and down.
     */
    private static final int ROTATE_ANIM_DURATION = 180;

    private LinearLayout mContainer;
    private ImageView mArrowImageView;
    private ProgressBar mProgressBar;
    private TextView mStatusTextView;
    private TextView mHeaderTimeView;
    /**
     * Both rotations use fill-after, so the arrow keeps its end angle until clearAnimation or the
     * opposite flip.
     */
    private Animation mRotateUpAnim;
    private Animation mRotateDownAnim;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Updated only at the end of setState, so the switch there can still compare against the
     * previous state.
     */
    private int mState = STATE_NORMAL;
    /**
     * Full height of the header content, measured once; the pull must go past it to refresh.
     */
    public int mMeasuredHeight;
    /**
     * Null until the first finished refresh, so no time is shown before that.
     */
    private Date lastRefreshTime;

    public ArrowRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public ArrowRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The content starts collapsed: height 0, so the header row takes no space until pulled.
        mContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.listview_header, null);
        // The child starts at height 0 while the header itself wraps it, so the row takes no space
        // until onMove or smoothScrollTo sets a height.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lp.setMargins(0, 0, 0, 0);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(0, 0, 0, 0);
        addView(mContainer, lp);
        // Children are placed against the bottom edge.
        setGravity(Gravity.BOTTOM);

        mArrowImageView = mContainer.findViewById(R.id.listview_header_arrow);
        mStatusTextView = mContainer.findViewById(R.id.listview_header_text);
        mProgressBar = mContainer.findViewById(R.id.listview_header_progressbar);
        mHeaderTimeView = mContainer.findViewById(R.id.last_refresh_time);

        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);
        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);

        // The content is measured on its own, since the header around it starts 0 high; 60dp, the
        // layout's row height, is the least it counts as.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED lets the inflated layout report its natural height. With density 3, for
        // example, the result is at least 180 px.
        mContainer.measure(unspecified, unspecified);
        mMeasuredHeight = Math.max(mContainer.getMeasuredHeight(),
                (int) (60 * getResources().getDisplayMetrics().density));
    }

    @Override
    public void setState(int state) {
        // Repeated calls with the same state, which happen on every onMove, return here, so the
        // arrow flips do not restart.
        if (state == mState) {
            return;
        }
        if (state == STATE_REFRESHING) {
            // The arrow's fill-after rotation is cleared before it is hidden. smoothScrollTo then
            // opens the header to full height, including when the refresh is not started by a
            // pull.
            mArrowImageView.clearAnimation();
            mArrowImageView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            smoothScrollTo(mMeasuredHeight);
        } else if (state == STATE_DONE) {
            mArrowImageView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        } else {
            mArrowImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        }

        switch (state) {
            case STATE_NORMAL:
                // The arrow turns back only when coming from the release state it turned in.
                if (mState == STATE_RELEASE_TO_REFRESH) {
                    mArrowImageView.startAnimation(mRotateDownAnim);
                }
                // Coming back from refreshing, the cleared animation leaves the arrow drawn at its
                // unrotated angle.
                if (mState == STATE_REFRESHING) {
                    mArrowImageView.clearAnimation();
                }
                mStatusTextView.setText(R.string.listview_header_hint_normal);
                break;
            case STATE_RELEASE_TO_REFRESH:
                if (mState != STATE_RELEASE_TO_REFRESH) {
                    mArrowImageView.clearAnimation();
                    mArrowImageView.startAnimation(mRotateUpAnim);
                    mStatusTextView.setText(R.string.listview_header_hint_release);
                }
                break;
            case STATE_REFRESHING:
                mStatusTextView.setText(R.string.refreshing);
                break;
            case STATE_DONE:
                mStatusTextView.setText(R.string.refresh_done);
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
        // Also called after a load that was not started by a pull; with the header collapsed there
        // is nothing to show, so only the time is kept.
        lastRefreshTime = new Date();
        // Nothing is done when the header is already normal and closed, for example after a load
        // the user did not pull for. lastRefreshTime is still recorded above for the next refresh.
        if (mState == STATE_NORMAL && getVisibleHeight() == 0) {
            return;
        }
        mHeaderTimeView.setText(friendlyTime(lastRefreshTime));
        setState(STATE_DONE);
        // The done text stays for 200 ms before reset starts the collapse.
        handler.postDelayed(new Runnable() {
            public void run() {
                reset();
            }
        }, 200);
    }

    public void setVisibleHeight(int height) {
        // Large upward deltas cannot push the height below zero. For example, a height of 50 with
        // a delta of -80 gives -30, which is stored as 0.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    @Override
    public int getVisibleHeight() {
        // Returns the last height that was set, not a measured one, so it changes as soon as
        // setVisibleHeight runs.
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        return lp.height;
    }

    @Override
    public void onMove(float delta) {
        // An upward move on a closed header is ignored, so scrolling the list up does not touch
        // the header.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            // Only the two pull states follow the finger; refreshing and done keep their text.
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                if (getVisibleHeight() > mMeasuredHeight) {
                    setState(STATE_RELEASE_TO_REFRESH);
                } else {
                    setState(STATE_NORMAL);
                }
            }
        }
    }

    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        int height = getVisibleHeight();
        if (height == 0) {
            isOnRefresh = false;
        }

        // A refresh starts only when the pull is past full height and the header is in one of the
        // two pull states. A release during refreshing or done therefore returns false and does
        // not start a second load.
        if (getVisibleHeight() > mMeasuredHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        // While refreshing the header stays open at its full height; otherwise it closes.
        int destHeight = 0;
        if (mState == STATE_REFRESHING) {
            destHeight = mMeasuredHeight;
        }
        // Example: released at 185 in the release state, the header becomes refreshing, returns
        // true and settles at 180. Released at 120, it animates to 0.
        smoothScrollTo(destHeight);
        return isOnRefresh;
    }

    public void reset() {
        // The collapse takes 300 ms, so the state changes to normal after the header is closed.
        smoothScrollTo(0);
        handler.postDelayed(new Runnable() {
            public void run() {
                setState(STATE_NORMAL);
            }
        }, 500);
    }

    private void smoothScrollTo(int destHeight) {
        // Animates from the current height to the target over 300 ms, writing each frame through
        // setVisibleHeight, so negative values are clamped there too.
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

    /**
     * 上次刷新时间的友好展示, e.g. "刚刚", "3分钟前", "2小时前".
     */
    public String friendlyTime(Date time) {
        // Elapsed whole seconds, bucketed with 30-day months and 360-day years. For example, 125 s
        // gives "2分钟前", 7200 s gives "2小时前" and 40 s gives "刚刚".
        int ct = (int) ((System.currentTimeMillis() - time.getTime()) / 1000);
        if (ct < 60) {
            return "刚刚";
        }
        if (ct < 3600) {
            return Math.max(ct / 60, 1) + "分钟前";
        }
        if (ct < 86400) {
            return ct / 3600 + "小时前";
        }
        if (ct < 2592000) {
            return ct / 86400 + "天前";
        }
        if (ct < 31104000) {
            return ct / 2592000 + "月前";
        }
        return ct / 31104000 + "年前";
    }
}
