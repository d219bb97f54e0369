/*
 * Lays out nine GestureLockView children in a square 3x3 grid and turns a touch drag into the
 * ordered list of points it crossed. Touch events add each newly hit point to mChoose and mark it.
 * dispatchDraw joins the chosen points and draws a trailing segment to the finger. Lifting the
 * finger reports the indexes as a digit string. The caller then calls showResult to color the
 * attempt; reset clears it, and every new touch also calls reset.
 */
package com.prilatia.store.retail.android.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.prilatia.store.retail.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码面板：3x3 个 GestureLockView，手指划过的点按顺序连成手势，
 * 抬起时以点序号串（如 "0125"）回调
 */
public class GestureLockViewGroup extends ViewGroup {

    public interface OnGestureListener {
        /**
         * @param gesture 按划过顺序排列的点序号，0~8
         */
        void onGestureEvent(String gesture);
    }

    public static final int COUNT = 3;

    /**
     * Index i sits in row i / COUNT and column i % COUNT, so 0 is top left and 8 is bottom right.
     */
    private final GestureLockView[] mLockViews = new GestureLockView[COUNT * COUNT];
    /**
     * Holds each index at most once, in the order first touched, so every index is one digit and
     * the reported string's length equals the number of points.
     */
    private final List<Integer> mChoose = new ArrayList<>();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mLineColorOn;
    private int mLineColorFail;
    /**
     * -1 means no finger is down, and dispatchDraw then skips the segment to the finger.
     */
    private float mTouchX = -1;
    private float mTouchY = -1;
    /**
     * True only after a failed showResult; it switches the line to the failure color.
     */
    private boolean mShowingResult = false;
    private OnGestureListener mListener;

    public GestureLockViewGroup(Context context) {
        this(context, null);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        int theme = ContextCompat.getColor(context, R.color.theme_color);
        int red = ContextCompat.getColor(context, R.color.common_red);
        int grey = ContextCompat.getColor(context, R.color.common_grey);
        mLineColorOn = theme;
        mLineColorFail = red;
        for (int i = 0; i < mLockViews.length; i++) {
            // 底色用 1/8 透明度的主题色/红色
            GestureLockView view = new GestureLockView(context, grey,
                    (theme & 0x00FFFFFF) | 0x20000000, theme, theme, theme,
                    (red & 0x00FFFFFF) | 0x20000000, red, red, red);
            view.setId(View.generateViewId());
            mLockViews[i] = view;
            addView(view);
        }
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnGestureListener(OnGestureListener listener) {
        mListener = listener;
    }

    public GestureLockView getLockView(int index) {
        return mLockViews[index];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // 正方形面板，高度不限时按宽度
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        // Example: a panel 900 px wide with height limited to 1200 gives size 900, cell 300, child
        // 180 and a stroke of max(2, 14.4) = 14.4 px.
        int cell = size / COUNT;
        int child = (int) (cell * 0.6f);
        int childSpec = MeasureSpec.makeMeasureSpec(child, MeasureSpec.EXACTLY);
        for (GestureLockView view : mLockViews) {
            view.measure(childSpec, childSpec);
        }
        mLinePaint.setStrokeWidth(Math.max(2f, child * 0.08f));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = getMeasuredWidth() / COUNT;
        for (int i = 0; i < mLockViews.length; i++) {
            GestureLockView view = mLockViews[i];
            int w = view.getMeasuredWidth();
            // Each child is centred in its cell: for i = 5 with cell 300 and child 180, left =
            // 2*300 + 60 = 660 and top = 1*300 + 60 = 360.
            int left = (i % COUNT) * cell + (cell - w) / 2;
            int top = (i / COUNT) * cell + (cell - w) / 2;
            view.layout(left, top, left + w, top + w);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled panel does not consume the touch, so no gesture starts.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch clears the previous attempt, including a failure still on screen,
                // then falls through so the point under the finger can be picked at once.
                reset();
                // fall through
            case MotionEvent.ACTION_MOVE:
                mTouchX = x;
                mTouchY = y;
                int hit = hitIndex(x, y);
                // Revisiting a point adds nothing. A point is added only when a sampled touch
                // position lands in its square, so a fast swipe can pass over a point without
                // picking it.
                if (hit >= 0 && !mChoose.contains(hit)) {
                    mChoose.add(hit);
                    mLockViews[hit].setMode(GestureLockView.Mode.STATUS_FINGER_ON);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                mTouchX = -1;
                mTouchY = -1;
                invalidate();
                // A touch that hit no point reports nothing. The chosen points stay marked until
                // showResult or reset is called.
                if (!mChoose.isEmpty() && mListener != null) {
                    StringBuilder sb = new StringBuilder();
                    for (Integer index : mChoose) {
                        sb.append(index);
                    }
                    mListener.onGestureEvent(sb.toString());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch discards the attempt without reporting it.
                reset();
                return true;
            default:
                return true;
        }
    }

    /**
     * 落在某个点的圆内（取子 View 外接正方形）即算选中
     */
    private int hitIndex(float x, float y) {
        for (int i = 0; i < mLockViews.length; i++) {
            View v = mLockViews[i];
            if (x >= v.getLeft() && x <= v.getRight() && y >= v.getTop() && y <= v.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 显示本次手势结果：失败时已选中的点和连线变红，直到下次 reset
     */
    public void showResult(boolean success) {
        mShowingResult = !success;
        for (Integer index : mChoose) {
            mLockViews[index].setMode(success ? GestureLockView.Mode.STATUS_FINGER_UP_SUCCESS
                    : GestureLockView.Mode.STATUS_FINGER_UP_FAILURE);
        }
        invalidate();
    }

    public void reset() {
        mChoose.clear();
        mShowingResult = false;
        for (GestureLockView view : mLockViews) {
            view.setMode(GestureLockView.Mode.STATUS_NO_FINGER);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Lines are drawn after the children, so they lie on top of the points.
        super.dispatchDraw(canvas);
        if (mChoose.isEmpty()) {
            return;
        }
        mLinePaint.setColor(mShowingResult ? mLineColorFail : mLineColorOn);
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < mChoose.size(); i++) {
            View v = mLockViews[mChoose.get(i)];
            float cx = (v.getLeft() + v.getRight()) / 2f;
            float cy = (v.getTop() + v.getBottom()) / 2f;
            if (i > 0) {
                // Each segment joins the centres of two consecutive chosen points; a single point
                // draws no line.
                canvas.drawLine(lastX, lastY, cx, cy, mLinePaint);
            }
            lastX = cx;
            lastY = cy;
        }
        if (mTouchX >= 0 && mTouchY >= 0) {
            canvas.drawLine(lastX, lastY, mTouchX, mTouchY, mLinePaint);
        }
    }
}
