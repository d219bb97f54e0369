/*
 * Loading view that, when constructed, inflates a layout holding one car image and three package
 * images and immediately runs both animations: the packages fall repeatedly along the Y axis while
 * the car drawable plays its frames. The header height and the two element heights set how far the
 * packages fall. The package start and stop methods switch package visibility together with the
 * shared animator set, and stopping the car resets it to its first frame.
 */
package com.prilatia.store.retail.android.cun.uikit.progress;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.framework.utils.ResourceUtils;

/**
 * 带小车和下落包裹动画的加载视图
 */
public class CunProgressView extends BaseProcessView {

    /**
     * Each of these animates one package's translationY from 0 down to the fall distance.
     */
    private ObjectAnimator translateXAnimation1;
    private ObjectAnimator translateXAnimation2;
    private ObjectAnimator translateXAnimation3;
    private ImageView refreshCar = null;
    private ImageView package1;
    private ImageView package2;
    private ImageView package3;
    /**
     * Public and replaced in initPackageAnimation, so the start and stop methods check it for null
     * before use.
     */
    public AnimatorSet animatorSet = new AnimatorSet();
    private AnimationDrawable animationCarDrawable;
    /**
     * -1 marks an unset height; initPackageAnimation replaces -1 or 0 with a default.
     */
    private int carHeight = -1;
    private int packageHeight = -1;

    public CunProgressView(Context context) {
        super(context);
        initView(context);
    }

    public CunProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CunProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this, so the animations start as soon as the view is built; the
     * car image's drawable must be an AnimationDrawable or the cast throws.
     */
    public void initView(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.cun_common_progress_view, this, true);
        refreshCar = (ImageView) root.findViewById(R.id.refresh_car);
        package1 = (ImageView) root.findViewById(R.id.refresh_package1);
        package2 = (ImageView) root.findViewById(R.id.refresh_package2);
        package3 = (ImageView) root.findViewById(R.id.refresh_package3);
        animationCarDrawable = (AnimationDrawable) refreshCar.getDrawable();
        packageHeight = ResourceUtils.dip2px(16);
        carHeight = ResourceUtils.dip2px(48);
        initPackageAnimation();
        startPackageAnimation();
        startCarAnimation();
    }

    private void initPackageAnimation() {
        if (packageHeight == -1 || packageHeight == 0) {
            packageHeight = ResourceUtils.dip2px(10);
        }
        if (carHeight == -1 || carHeight == 0) {
            carHeight = ResourceUtils.dip2px(48);
        }

        // Fall distance is the header height minus package, car and a 12dp gap: 120 - 16 - 48 - 12
        // = 44dp, with each part converted to pixels separately.
        translateXAnimation1 = ObjectAnimator.ofFloat(package1, "translationY", 0F, getHeaderHeight() - packageHeight - carHeight - ResourceUtils.dip2px(12));
        translateXAnimation1.setDuration(600);
        // A repeat count of -1 means infinite, so the set never ends by itself and only cancel
        // stops it; the differing durations (600, 1000, 800 ms) keep the packages out of step.
        translateXAnimation1.setRepeatCount(-1);

        translateXAnimation2 = ObjectAnimator.ofFloat(package2, "translationY", 0F, getHeaderHeight() - packageHeight - carHeight - ResourceUtils.dip2px(12));
        translateXAnimation2.setDuration(1000);
        translateXAnimation2.setRepeatCount(-1);

        translateXAnimation3 = ObjectAnimator.ofFloat(package3, "translationY", 0F, getHeaderHeight() - packageHeight - carHeight - ResourceUtils.dip2px(12));
        translateXAnimation3.setDuration(800);
        translateXAnimation3.setRepeatCount(-1);

        animatorSet = new AnimatorSet();
        // All three play together in one set, so a single start or cancel drives every package.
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

    @Override
    public void startPackageAnimation() {
        package1.setVisibility(VISIBLE);
        package2.setVisibility(VISIBLE);
        package3.setVisibility(VISIBLE);
        if (animatorSet == null) {
            return;
        }
        // Skipping an already started set avoids restarting the packages mid-fall on repeated
        // calls.
        if (!animatorSet.isStarted()) {
            animatorSet.start();
        }
    }

    @Override
    public void stopPackageAnimation() {
        package1.setVisibility(GONE);
        package2.setVisibility(GONE);
        package3.setVisibility(GONE);
        if (animatorSet == null) {
            return;
        }
        // The packages are hidden before cancelling, so their last positions are not seen until
        // the next start.
        animatorSet.cancel();
    }

    @Override
    public void startCarAnimation() {
        if (animationCarDrawable == null) {
            return;
        }
        if (animationCarDrawable.isRunning()) {
            return;
        }
        animationCarDrawable.start();
    }

    @Override
    public void stopCarAnimation() {
        if (animationCarDrawable == null) {
            return;
        }
        animationCarDrawable.stop();
        // Frame 0 is selected after stopping so the car rests on its first image rather than where
        // it paused.
        animationCarDrawable.selectDrawable(0);
    }

    @Override
    public int getHeaderHeight() {
        // Fixed at 120dp in pixels; it sets the package fall distance computed during
        // construction.
        return ResourceUtils.dip2px(120);
    }
}
