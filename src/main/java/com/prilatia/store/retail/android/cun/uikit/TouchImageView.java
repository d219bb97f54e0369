/*
 * Shows a drawable through two matrices: baseMatrix fits it centred in the view, and suppMatrix
 * holds the user's zoom and pan. applyMatrix clamps suppMatrix with checkBounds, then draws base
 * followed by supp. Touch events go to a pinch detector, then a tap detector, then the view's own
 * drag handling. The zoom level is suppMatrix's X scale, so 1 means fitted.
 */
package com.prilatia.store.retail.android.cun.uikit;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可双指缩放、拖动的ImageView
 * <p>
 * The image starts fitted to the view. Pinch or double tap zooms (1x to 3x); while zoomed the image
 * is dragged inside the view. {@link #allowScrollDirection()} tells a {@link TouchImageViewPager}
 * which horizontal swipes it may take over.
 */
public class TouchImageView extends AppCompatImageView {

    /** 不允许翻页 */
    public static final int ALLOW_NONE = 0;
    /** 图片已到左边缘: the pager may take a rightward swipe (to the previous page) */
    public static final int ALLOW_LEFT = 1;
    /** 图片已到右边缘: the pager may take a leftward swipe (to the next page) */
    public static final int ALLOW_RIGHT = 2;
    /** 未缩放, or the zoomed image still fits across: every swipe belongs to the pager */
    public static final int ALLOW_ALL = 3;

    public static final float MIN_SCALE = 1f;
    public static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();
    /**
     * Its X scale is the zoom level, held between 1 and 3 by zoomBy; checkBounds also writes its
     * translation.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by every getDisplayRect call and overwritten each time, so a returned rectangle is
     * valid only until the next call.
     */
    private final RectF displayRect = new RectF();
    private final PointF lastTouch = new PointF();
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // ImageView honours setImageMatrix only in MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the change since the last scale event, so it multiplies the
                // current zoom rather than replacing it.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles between fitted and 2x around the tapped point.
                if (getScale() > MIN_SCALE) {
                    // Drops pan as well as zoom; after a pinch to 1.5, for example, a double tap
                    // returns to fitted, not to 3.
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap window has passed, so a double tap does not also
                // count as a click.
                return performClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Called from the super constructor before the matrices exist; onSizeChanged fits it later.
        if (baseMatrix != null) {
            updateBaseMatrix();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width and height are 0 before layout, so baseMatrix stays identity until this call fits
        // the image.
        updateBaseMatrix();
    }

    /**
     * Fits the drawable centred inside the view and drops any zoom.
     */
    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        // Resetting supp as well means a new drawable or a new size always starts unzoomed.
        suppMatrix.reset();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // A drawable reporting a size of -1, as a plain colour drawable does, keeps the identity
        // matrix.
        if (d != null && viewWidth > 0 && viewHeight > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // A 1000x500 image in a 500x500 view is scaled by 0.5 to 500x250 and moved down 125 to
            // centre it.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    public void resetZoom() {
        suppMatrix.reset();
        applyMatrix();
    }

    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Zoom is always uniform, because postScale uses one factor for both axes, so the X scale
        // stands for both; translation does not change it.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // At scale 2.5, a factor of 1.5 would give 3.75, which is clamped to 3, so apply is 1.2;
        // at scale 1, any shrinking factor gives apply 1.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        float apply = target / scale;
        suppMatrix.postScale(apply, apply, focusX, focusY);
        applyMatrix();
    }

    private void applyMatrix() {
        checkBounds();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * Keeps the image from being dragged away from the view's edges, and centred when smaller.
     */
    private void checkBounds() {
        RectF rect = getDisplayRect(baseMatrix, suppMatrix);
        if (rect == null) {
            return;
        }
        float dx = 0;
        float dy = 0;
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (rect.width() <= viewWidth) {
            // In a 500-wide view, a 400-wide image with left 30 gets dx 20, which puts both
            // margins at 50.
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            // When the image is wider than the view, a gap on either side is closed; a left of 20,
            // for example, gives dx -20.
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    private RectF getDisplayRect(Matrix base, Matrix supp) {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        Matrix m = new Matrix(base);
        m.postConcat(supp);
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(displayRect);
        return displayRect;
    }

    /**
     * @return one of {@link #ALLOW_NONE}, {@link #ALLOW_LEFT}, {@link #ALLOW_RIGHT},
     * {@link #ALLOW_ALL}; a 1px tolerance counts an edge as reached.
     */
    public int allowScrollDirection() {
        if (getScale() <= MIN_SCALE) {
            return ALLOW_ALL;
        }
        RectF rect = getDisplayRect(baseMatrix, suppMatrix);
        if (rect == null || rect.width() <= getWidth()) {
            return ALLOW_ALL;
        }
        // The 1px tolerance absorbs rounding. In a 500-wide view, left -300 with right 700 gives
        // ALLOW_NONE, and left 0 with right 1000 gives ALLOW_LEFT.
        boolean atLeft = rect.left >= -1;
        boolean atRight = rect.right <= getWidth() + 1;
        if (atLeft && atRight) {
            return ALLOW_ALL;
        }
        if (atLeft) {
            return ALLOW_LEFT;
        }
        if (atRight) {
            return ALLOW_RIGHT;
        }
        return ALLOW_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees each event first, so isInProgress is current when the move is
        // handled below.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging only moves a zoomed image, and not while two fingers are pinching.
                if (!scaleDetector.isInProgress() && getScale() > MIN_SCALE) {
                    // applyMatrix then clamps the position, so dragging past an edge stops at that
                    // edge.
                    suppMatrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                    applyMatrix();
                }
                // Updated even when not dragging, so a drag after a pinch starts from the current
                // finger position instead of jumping.
                lastTouch.set(event.getX(), event.getY());
                break;
            default:
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
