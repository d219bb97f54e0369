/*
 * Custom view that draws concentric circles whose colors depend on the current Mode. onMeasure
 * fixes a square drawing area from the smaller side and derives the center, the outer radius and a
 * triangular arrow path. onDraw then picks the color set for the mode and paints up to four
 * circles with one shared Paint. setMode stores the mode and requests a redraw. All colors come
 * from the constructor, so the view has no attribute-based constructor and cannot be inflated from
 * XML.
 */
package com.prilatia.store.retail.android.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

@SuppressLint("ViewConstructor") public class GestureLockView extends View {
    public GestureLockView(Context context, int colorNoFingerMid, int colorFingerOnBase, int colorFingerOnOut, int colorFingerOnMid, int colorFingerOnIn, int colorFingerFailBase, int colorFingerFailOut, int colorFingerFailMid, int colorFingerFailIn) {
        super(context);
        this.colorNoFingerMid = colorNoFingerMid;
        this.colorFingerOnBase = colorFingerOnBase;
        this.colorFingerOnOut = colorFingerOnOut;
        this.colorFingerOnMid = colorFingerOnMid;
        this.colorFingerOnIn = colorFingerOnIn;

        this.colorFingerFailBase = colorFingerFailBase;
        this.colorFingerFailOut = colorFingerFailOut;
        this.colorFingerFailMid = colorFingerFailMid;
        this.colorFingerFailIn = colorFingerFailIn;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArrowPath = new Path();
    }

    public enum Mode {
        STATUS_NO_FINGER,
        STATUS_FINGER_ON,
        STATUS_FINGER_UP_FAILURE,
        STATUS_FINGER_UP_SUCCESS
    }

    private Mode mCurrentStatus = Mode.STATUS_NO_FINGER;

    private int mWidth;
    private int mHeight;

    private Paint mPaint;
    private int mRadius;//外圆半径

    private int mCenterX;//外圆圆心的X位置
    private int mCenterY;//外圆圆心的Y位置

    private int mOutStrokeWidth = 3;//外圆的线宽
    private int mMidStrokeWidth = 1;//中圆的线宽
    /**
     * Arrow height as a fraction of half the view width.
     */
    private float mArrowRate = 0.333f;//三角的高度的比例
    private int mArrowDegree = -1;//箭头角度
    private Path mArrowPath;//箭头路径

    /**
     * Mid ring radius as a fraction of mRadius; with mRadius 99 it is about 78.2.
     */
    private float mMidCircleRadiusRate = 0.79f;//中圆的半径的比例

    /**
     * Filled inner disc radius as a fraction of mRadius; with mRadius 99 it is about 27.7.
     */
    private float mInnerCircleRadiusRate = 0.28f;//内圆的半径的比例

    /**
     * Color used when no finger is on; the other eight serve the touch and failure modes, and
     * success reuses the touch colors.
     */
    private int colorNoFingerMid = 0;
    private int colorFingerOnBase = 0;
    private int colorFingerOnOut = 0;
    private int colorFingerOnMid = 0;
    private int colorFingerOnIn = 0;

    private int colorFingerFailBase = 0;
    private int colorFingerFailOut = 0;
    private int colorFingerFailMid = 0;
    private int colorFingerFailIn = 0;

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The drawing area is a square of the smaller side, anchored at the top-left; for 200 by
        // 300 px it is 200, giving center (100, 100) and radius 100 - 3/2 = 99 after integer
        // division.
        mWidth = Math.min(mWidth, mHeight);
        mCenterX = mWidth / 2;
        mCenterY = mWidth / 2;
        mRadius = mWidth / 2;
        mRadius = mRadius - mOutStrokeWidth / 2;//这里需要减去画笔宽度的一半，否则可能会有部分在画布外不显示
        //箭头的高度等于外圆半径的三分之一
        float arrowWidth = mWidth / 2 * mArrowRate;
        mArrowPath.moveTo(mWidth / 2, mOutStrokeWidth + 2);
        mArrowPath.lineTo(mWidth / 2 - arrowWidth, mOutStrokeWidth + 2 + arrowWidth);
        mArrowPath.lineTo(mWidth / 2 + arrowWidth, mOutStrokeWidth + 2 + arrowWidth);
        mArrowPath.close();
        mArrowPath.setFillType(Path.FillType.WINDING);
    }

    @Override public void onDraw(Canvas canvas) {
        // Paint order matters: the filled base disc goes first, the rings over it and the filled
        // inner disc last; the no-finger mode draws only the mid ring.
        switch (mCurrentStatus) {
            case STATUS_NO_FINGER: {
                drawMidsideCircle(canvas, colorNoFingerMid);
                break;
            }
            case STATUS_FINGER_ON: {
                drawBaseCircle(canvas, colorFingerOnBase);
                drawOutsideCircle(canvas, colorFingerOnOut);
                drawMidsideCircle(canvas, colorFingerOnMid);
                drawInsideCircle(canvas, colorFingerOnIn);
                break;
            }
            case STATUS_FINGER_UP_FAILURE: {
                drawBaseCircle(canvas, colorFingerFailBase);
                drawOutsideCircle(canvas, colorFingerFailOut);
                drawMidsideCircle(canvas, colorFingerFailMid);
                drawInsideCircle(canvas, colorFingerFailIn);
                break;
            }
            case STATUS_FINGER_UP_SUCCESS: {
                drawBaseCircle(canvas, colorFingerOnBase);
                drawOutsideCircle(canvas, colorFingerOnOut);
                drawMidsideCircle(canvas, colorFingerOnMid);
                drawInsideCircle(canvas, colorFingerOnIn);
                break;
            }
            default: {
                break;
            }
        }

    }

    /**
     * Each draw method sets color and style itself because mPaint is shared; fill draws ignore the
     * stroke width left by earlier calls.
     */
    private void drawBaseCircle(Canvas canvas, int color) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);
    }

    private void drawOutsideCircle(Canvas canvas, int color) {
        //画外圆
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mOutStrokeWidth);
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);
    }

    private void drawMidsideCircle(Canvas canvas, int color) {
        //画中圆
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mMidStrokeWidth);
        canvas.drawCircle(mCenterX, mCenterY, mRadius * mMidCircleRadiusRate, mPaint);
    }

    private void drawInsideCircle(Canvas canvas, int color) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(mCenterX, mCenterY, mRadius * mInnerCircleRadiusRate, mPaint);
    }

    public void setMode(Mode status) {
        mCurrentStatus = status;
        invalidate();
    }

    /**
     * Only stores the angle; unlike setMode it does not call invalidate.
     */
    public void setArrowDegree(int degree) {
        mArrowDegree = degree;
    }

    public int getArrowDegree() {
        return mArrowDegree;
    }
}
