/*
 * Drives a pull-to-refresh header whose height grows with the finger's drag. It shows an animated
 * car that slides sideways with the pull, three packages that drop over and over while a refresh
 * is pending or running, and a timed run of fades once the refresh finishes. The list calls onMove
 * while dragging, releaseAction when the finger lifts and refreshComplete when loading ends. Each
 * of these goes through setState, which starts or stops the matching animations and then records
 * the new state. Every height change goes through setVisibleHeight, which also moves the car, and
 * completion runs as a chain of delayed posts on one Handler.
 */
package com.prilatia.store.retail.android.cun.uikit.xrecyclerview.header;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.framework.utils.ResourceUtils;

public class CunTaoRefreshHeader extends BaseRefreshHeader {

    public static final String TAG = "refreshHeader";
    private FrameLayout mContainer;
    private ImageView refreshCar = null;
    /**
     * These pixel sizes stay -1 until initView converts them from dp; they feed the package drop
     * distance and the car offset.
     */
    private int carWidth = -1;
    private int carHeight = -1;
    private int packageHeight = -1;
    private ImageView package1;
    private ImageView package2;
    private ImageView package3;
    private ImageView yanHua;
    private View touXiangText;
    private ImageView touXiang;
    private ImageView air;
    private ObjectAnimator translateXAnimation1;
    private ObjectAnimator translateXAnimation2;
    private ObjectAnimator translateXAnimation3;
    private ObjectAnimator yanHuaAnimation;
    private ObjectAnimator touXiangAnimation;
    private ObjectAnimator touXiangTextAnimation;
    private View carLayout;
    /**
     * Success-sequence timings in milliseconds; together with getRefreshDoneStateStayDuration they
     * split the stay period into consecutive fades.
     */
    private int yanHuaAnimDuration = 300;
    private int airAnimDuration = 200;

    /**
     * Replaced in initPackageAnimation; it holds only the three package animators, which run
     * together and repeat without end until cancelled.
     */
    public AnimatorSet animatorSet = new AnimatorSet();
    private AnimationDrawable animationCarDrawable;
    private ObjectAnimator airAnimation;
    /**
     * Checked before entering the refreshing and release-to-refresh visuals, and reset to false on
     * the done and normal states.
     */
    private boolean isStart = false;
    // 0 普通, 1 释放刷新, 2 刷新中, 3 刷新完成
    private int mState = STATE_NORMAL;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the header; every delay in the completion chain runs through it.
     */
    private Handler handler = new Handler();
    /**
     * Set when refreshComplete schedules the done sequence and cleared only at the end of
     * hideHeaderView's chain, so refreshComplete calls made in between are ignored.
     */
    private boolean refreshCompleting = false;

    /**
     * @Description 构造函数
     * @param context {@link Context}
     */
    public CunTaoRefreshHeader(Context context) {
        super(context);
        initView();
    }

    /**
     * @param context {@link Context}
     * @param attrs   {@link AttributeSet}
     * @Description 构造函数
     */
    public CunTaoRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * @Description 根据xml文件初始化布局
     */
    private void initView() {
        // 初始情况，设置下拉刷新view高度为0
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        mContainer = (FrameLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.view_pull_head_cun_partner, null);
        // The container starts at zero height, so the header is fully collapsed; later height
        // changes edit these same LinearLayout params, which get/setVisibleHeight cast back.
        addView(mContainer, lp);
        refreshCar = (ImageView) mContainer.findViewById(R.id.refresh_car);
        package1 = (ImageView) mContainer.findViewById(R.id.refresh_package1);
        package2 = (ImageView) mContainer.findViewById(R.id.refresh_package2);
        package3 = (ImageView) mContainer.findViewById(R.id.refresh_package3);
        touXiang = (ImageView) mContainer.findViewById(R.id.refresh_tou_xiang);
        touXiangText =  mContainer.findViewById(R.id.refresh_tou_xiang_text);
        yanHua = (ImageView) mContainer.findViewById(R.id.refresh_yan_hua);
        air = (ImageView) mContainer.findViewById(R.id.refresh_air);
        carLayout = mContainer.findViewById(R.id.refresh_car_layout);
        // The refresh_car image must be an AnimationDrawable or this cast throws;
        // startCarAnimation and stopCarAnimation drive its frames.
        animationCarDrawable = (AnimationDrawable) refreshCar.getDrawable();
        carWidth = ResourceUtils.dip2px(100);
        packageHeight = ResourceUtils.dip2px(16);
        carHeight = ResourceUtils.dip2px(48);
        initPackageAnimation();
    }

    private void initPackageAnimation() {
        // Each package drops by the header height minus the package height, the car height and an
        // 8 dp gap: 120 − 16 − 48 − 8 = 48 dp. Their durations of 600, 1000 and 800 ms keep the
        // three out of step.
        translateXAnimation1 = ObjectAnimator.ofFloat(package1,
                "translationY", 0, getHeaderHeight() - packageHeight - carHeight - ResourceUtils.dip2px(8));
        translateXAnimation1.setDuration(600);
        translateXAnimation1.setRepeatCount(ObjectAnimator.INFINITE);

        translateXAnimation2 = ObjectAnimator.ofFloat(package2,
                "translationY", 0, getHeaderHeight() - packageHeight - carHeight - ResourceUtils.dip2px(8));
        translateXAnimation2.setDuration(1000);
        translateXAnimation2.setRepeatCount(ObjectAnimator.INFINITE);

        translateXAnimation3 = ObjectAnimator.ofFloat(package3,
                "translationY", 0, getHeaderHeight() - packageHeight - carHeight - ResourceUtils.dip2px(8));
        translateXAnimation3.setDuration(800);
        translateXAnimation3.setRepeatCount(ObjectAnimator.INFINITE);

        yanHuaAnimation = ObjectAnimator.ofFloat(yanHua,
                "alpha", 0, 1f , 0);
        yanHuaAnimation.setDuration(yanHuaAnimDuration);
        touXiangAnimation = ObjectAnimator.ofFloat(touXiang,
                "alpha", 0, 1f , 0);
        touXiangTextAnimation = ObjectAnimator.ofFloat(touXiangText,
                "alpha", 0, 1f , 0);
        // The stay duration is split so the four fades follow each other: with 1000 ms, yanHua
        // runs from 0 to 300 ms, touXiang and its text run 500 ms from 300 ms, and air runs 200 ms
        // from 800 ms, ending as the stay ends.
        touXiangAnimation.setDuration(getRefreshDoneStateStayDuration() - yanHuaAnimDuration - airAnimDuration);
        touXiangTextAnimation.setDuration(getRefreshDoneStateStayDuration() - yanHuaAnimDuration - airAnimDuration);
        touXiangAnimation.setStartDelay(yanHuaAnimDuration);
        touXiangTextAnimation.setStartDelay(yanHuaAnimDuration);

        airAnimation = ObjectAnimator.ofFloat(air,
                "alpha", 0, 1f , 0);
        airAnimation.setDuration(airAnimDuration);
        airAnimation.setStartDelay(getRefreshDoneStateStayDuration() - airAnimDuration);

        animatorSet = new AnimatorSet();
        animatorSet.play(translateXAnimation1).with(translateXAnimation2).with(translateXAnimation3);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void playPackageAnimation() {
        package1.setVisibility(VISIBLE);
        package2.setVisibility(VISIBLE);
        package3.setVisibility(VISIBLE);

        if (animatorSet == null) return;
        // The isStarted check keeps repeated state calls during a drag from restarting the drops
        // mid-fall.
        if (!animatorSet.isStarted()) animatorSet.start();
    }

    private void stopPackageAnimation() {
        // The packages are hidden as well as cancelled, because cancel leaves each one at its
        // current translation.
        package1.setVisibility(GONE);
        package2.setVisibility(GONE);
        package3.setVisibility(GONE);
        if (animatorSet == null) return;
        animatorSet.cancel();
    }

    public void onNormalState() {
        stopRefreshSuccessAnimation();
        stopCarAnimation();
        stopPackageAnimation();
    }

    /**
     * Reached while the pull is past the header height; it clears any lingering success fades
     * before the car and packages start.
     */
    public void onReleaseToRefreshState() {
        stopRefreshSuccessAnimation();
        startCarAnimation();
        playPackageAnimation();
    }

    public void onRefreshingState() {
        startCarAnimation();
        playPackageAnimation();
    }

    /**
     * Swaps the running car and packages for the one-shot success sequence.
     */
    public void onRefreshDoneState() {
        stopPackageAnimation();
        stopCarAnimation();
        startRefreshSuccessAnimation();
    }

    public void stopRefreshSuccessAnimation() {
        if (touXiangAnimation != null && yanHuaAnimation != null
                && airAnimation != null && touXiangTextAnimation != null) {

            touXiangAnimation.cancel();
            touXiangTextAnimation.cancel();
            yanHuaAnimation.cancel();
            airAnimation.cancel();
        }
    }

    public void startRefreshSuccessAnimation() {
        if (touXiangAnimation != null && yanHuaAnimation != null
                && airAnimation != null && touXiangTextAnimation != null) {

            touXiangAnimation.start();
            touXiangTextAnimation.start();
            yanHuaAnimation.start();
            airAnimation.start();
        }
    }

    public void startCarAnimation() {
        if (animationCarDrawable == null) return;
        animationCarDrawable.start();
    }

    public void stopCarAnimation() {
        if (animationCarDrawable == null) return;
        animationCarDrawable.stop();
        // Stopping alone freezes the current frame; selecting frame 0 returns the car to its first
        // image.
        animationCarDrawable.selectDrawable(0);
    }

    @Override
    public void setState(int state) {
        // mState is updated only after the switch, so code reached from these handlers, including
        // translationCarX via setVisibleHeight, still sees the previous state through getState.
        switch (state) {
            case STATE_DONE:
                onRefreshDoneState();
                isStart = false;
                break;

            case STATE_REFRESHING:
                if (!isStart) {
                    onRefreshingState();
                    // Snaps the header to exactly its full height, so the car's position here
                    // depends on the state held before this call.
                    setVisibleHeight(getHeaderHeight());
                }
                break;

            case STATE_RELEASE_TO_REFRESH:
                 if (!isStart) {
                     onReleaseToRefreshState();
                 }
                break;

            case STATE_NORMAL:
                onNormalState();
                isStart = false;
                break;
        }

        mState = state;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public void refreshComplete() {
        // Ignored when the header is already normal or a completion is pending. The timeline is
        // 200 ms to the done state and fades, a 1000 ms stay, a 300 ms collapse and 200 ms more
        // before the normal state, about 1.7 s in all.
        if (getState() == STATE_NORMAL || refreshCompleting) return;
        refreshCompleting = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(STATE_DONE);
                reset();
            }
        }, 200);

    }

    public void setVisibleHeight(int height) {
        // Negative heights, for example from an upward drag larger than the visible height, are
        // clamped to zero.
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
        // The ratio is visible height over full height, so 60 dp visible of 120 dp gives 0.5; it
        // goes above 1 when pulled past full height.
        translationCarX(height, (float)height / getHeaderHeight());
    }

    @Override
    public int getVisibleHeight() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
        return lp.height;
    }

    @Override
    public void onMove(float delta) {
        // Moves count only while something is visible or the finger pulls down, and only in states
        // at or below release-to-refresh in the numbering above mState, so a running or finishing
        // refresh ignores drags.
        if ((getVisibleHeight() > 0 || delta > 0) && mState <= STATE_RELEASE_TO_REFRESH) {
            // 超过头部高度后阻尼减半
            setVisibleHeight((getVisibleHeight() <= getHeaderHeight() ? (int) delta : (int) (delta * 0.5)) + getVisibleHeight());

            // Past full height the existing damping halves the move, so a 20 px drag adds 10 px.
            // The state is recomputed on every move, so dragging back below full height returns to
            // normal and stops the car and packages.
            if (getVisibleHeight() > getHeaderHeight()) {
                setState(STATE_RELEASE_TO_REFRESH);
            } else {
                setState(STATE_NORMAL);
            }
        }

    }

    public void translationCarX(int currentVisableHeight, float ratio) {
        if (carLayout == null) return;
        // With carWidth at 100 dp, 0.6·carWidth is 60 dp. In the normal state the car moves from
        // +60 dp at ratio 0 to half a screen left of that at ratio 1, following the pull.
        if (currentVisableHeight <= getHeaderHeight()) {
            if (getState() == STATE_NORMAL) {
                float offsetX = ResourceUtils.getScreenWidth(getContext()) / 2 * ratio;
                carLayout.setTranslationX(-offsetX + carWidth * 0.6f);
            } else if (getState() == STATE_DONE) {
                float offsetX = ResourceUtils.getScreenWidth(getContext()) / 2 * (1 - ratio);
                carLayout.setTranslationX(-ResourceUtils.getScreenWidth(getContext()) / 2 + -offsetX + carWidth * 0.6f);
            } else if(getState() == STATE_REFRESHING) {
                carLayout.setTranslationX(-ResourceUtils.getScreenWidth(getContext())/2 + carWidth * 0.6f);
            }

        } else {
            // Beyond full height the car stays at the full-pull position, whatever the state.
            carLayout.setTranslationX(-ResourceUtils.getScreenWidth(getContext())/2 + carWidth * 0.6f);
        }


    }

    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;

        // Relies on the same state numbering: only the normal or release-to-refresh state can
        // start a refresh, and only when released past full height.
        if (getVisibleHeight() > getHeaderHeight() && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        // While refreshing the header settles at full height, otherwise it collapses; the method
        // returns true only if this release began the refresh.
        if (mState != STATE_REFRESHING) {
            smoothScrollTo(0);
        }

        if (mState == STATE_REFRESHING) {
            smoothScrollTo(getHeaderHeight());
        }

        return isOnRefresh;
    }

    /**
     * 停留动画时间
     */
    public int getRefreshDoneStateStayDuration() {
        // Used both to time the success fades in initPackageAnimation and as the delay before
        // reset collapses the header.
        return 1000;
    }



    public void reset() {
        // Called right after setState(STATE_DONE), so the header stays at its current height for
        // the whole stay before collapsing.
        handler.postDelayed(new Runnable() {
            public void run() {
                hideHeaderView();
            }
        }, getRefreshDoneStateStayDuration());
    }

    /**
     * hide headerView
     */
    private void hideHeaderView() {
        // Animates the height to zero over 300 ms; each frame goes through setVisibleHeight, so
        // the car follows the done-state path.
        ValueAnimator va = ValueAnimator.ofInt(getVisibleHeight(), 0);
        va.setDuration(300).start();
        va.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Returning to normal and clearing refreshCompleting 200 ms after the collapse
                // ends lets refreshComplete be accepted again.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setState(STATE_NORMAL);
                        refreshCompleting = false;
                    }
                }, 200);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        va.start();
    }

    /**
     * 平滑滚动到指定高度
     */
    private void smoothScrollTo(int destHeight) {
        // Starts from the current height, so releasing at 150 dp while refreshing eases back to
        // 120 dp over 300 ms, frame by frame through setVisibleHeight.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public int getHeaderHeight() {
        // The full header height, 120 dp in pixels; it sets the release threshold, the refreshing
        // height and the package drop distance.
        return ResourceUtils.dip2px(120);
    }
}
