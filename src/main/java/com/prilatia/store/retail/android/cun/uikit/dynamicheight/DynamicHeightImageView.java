/*
 * Image view whose height can follow its measured width through a height-to-width ratio. The ratio
 * is read once from styled attributes and can later be changed through setHeightWidthRatio.
 * onMeasure applies it by measuring once normally, then measuring again with a fixed height of
 * width times ratio. A ratio of zero keeps the standard measurement.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamicheight;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.framework.service.Logger;

public class DynamicHeightImageView extends AppCompatImageView {
    private static final String TAG = DynamicHeightImageView.class.getSimpleName();
    /**
     * Height divided by width, always zero or above; zero turns ratio sizing off.
     */
    private float mHeightWidthRatio = 0.0f;

    public DynamicHeightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public DynamicHeightImageView(Context context) {
        this(context, null);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.cun_uikit_DynamicHeightView);
        // Reads the float at index 1 of the cun_uikit_DynamicHeightView styleable, defaulting to
        // 0, and clamps negative values to 0.
        mHeightWidthRatio = Math.max(ta.getFloat(1, 0.0f), 0.0f);
        ta.recycle();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightVal = View.MeasureSpec.getSize(heightMeasureSpec);
        //如果不设置比例 采用单元原来的测量方式，
        if (Float.compare(mHeightWidthRatio, 0.0f) == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
            //精准模式 直接设置
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The first pass supplies the width. For example, width 300 and ratio 0.5 give height
            // 150; under AT_MOST with size 100 the height is cut to 100, while UNSPECIFIED applies
            // no cap.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            //根据设置的比例  mHeightWidthRatio = height / width 得到 height = width * mHeightWidthRatio;
            int height = (int) (getMeasuredWidth() * mHeightWidthRatio);

            //如果是AT_MOST 模式 则需要判断过高的情况
            if (heightSpecMode == View.MeasureSpec.AT_MOST) {
                if (height > heightVal) {
                    height = heightVal;
                }
            }
            //以 EXACTLY 模式按计算出的高度重新测量
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }

        Logger.d(TAG, "Width-->" + getMeasuredWidth() + "--Height--->" + getMeasuredHeight());
    }

    /**
     * 获取 此 View 的 高宽比
     *
     * @return 高宽比
     */
    public float getHeightWidthRatio() {
        return mHeightWidthRatio;
    }

    /**
     * 设置 高宽比
     *
     * @param heightWidthRatio 高宽比
     */
    public boolean setHeightWidthRatio(float heightWidthRatio) {
        // Negative input becomes 0, which switches ratio sizing off. requestLayout runs and true
        // is returned only when the stored value actually changes, so setting the same ratio again
        // triggers no layout pass.
        heightWidthRatio = Math.max(heightWidthRatio, 0.0f);
        if (Float.compare(mHeightWidthRatio, heightWidthRatio) != 0) {
            mHeightWidthRatio = heightWidthRatio;
            requestLayout();
            return true;
        }
        return false;
    }
}
