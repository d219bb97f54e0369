/*
 * Draws a row of size dots with one highlighted, used as a page indicator. The dot bitmaps are
 * built lazily in the first onDraw with a non-zero size: either painted as circles in the
 * configured colours, or loaded from drawables chosen by type when drawBySelf is false. onMeasure
 * sizes the view to the row and ignores the parent's specs. setSize triggers a relayout and
 * setSelectedIndex a redraw.
 */
package com.prilatia.store.retail.android.cun.uikit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.framework.utils.ResourceUtils;

public class ImageFlagLine extends View {

    /**
     * ARGB colours. The border defaults equal the fills, so stroke and fill blend into one disc.
     */
    private int normalColor = 0xfff2f2f2;
    private int normalBorder = 0xfff2f2f2;
    private int selectedColor = 0xffffc000;
    private int selectedBorder = 0xffffc000;

    private Bitmap flag;
    private Bitmap flagSelected;
    /**
     * Makes onDraw choose createFlag over createFlagFromBitmap. Starts true.
     */
    private boolean drawBySelf = true;

    private int size;
    private int index = 0;

    /**
     * Both values are in dp and are converted to pixels each time the view is drawn and measured.
     */
    private int flagWidth = 8;
    private int flagInterval = 8;
    private Rect tempDst = new Rect();
    private int type;
    public static final int ROUND = 1;
    public static final int DIAMOND = 2;

    public ImageFlagLine(Context context) {
        this(context, null);
    }

    public ImageFlagLine(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ImageFlagLine(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

    }

    /**
     * The colours are used only when bitmaps are next built. onDraw builds them only while flag is
     * null, so a call after the first draw leaves the existing dots unchanged.
     */
    public void setFlagColor(int normalColor, int selectedColor) {
        drawBySelf = true;

        this.normalColor = normalColor;
        this.normalBorder = normalColor;
        this.selectedColor = selectedColor;
        this.selectedBorder = selectedColor;
    }

    /**
     * Dot bitmaps already built keep their pixel size, but onDraw scales them into the new
     * destination rectangle.
     */
    public void setFlagWidthByDp(int width) {
        flagWidth = width;
    }

    public void setFlagInterval(int widthByDp) {
        this.flagInterval = widthByDp;
    }

    /**
     * Only a real change requests layout, because the measured width depends on size.
     */
    public void setSize(int size) {
        if (this.size != size) {
            this.size = size;
            requestLayout();
        }
    }

    public void setType(int type){
        this.type = type;
    }

    /**
     * Wraps the index by size: with 4 dots, index 9 selects dot 1. With size 0 the raw index is
     * stored. postInvalidate lets callers on any thread trigger the redraw.
     */
    public void setSelectedIndex(int index) {
        if (size != 0) {
            index = index % size;
        }
        if (this.index != index) {
            this.index = index;
            postInvalidate();
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // An empty row draws nothing and builds no bitmaps.
        if (size == 0) {
            return;
        }

        // Bitmaps are built once, the first time a non-empty row is drawn while flag is null.
        if (flag == null) {
            if (drawBySelf) {
                createFlag();
            } else {
                createFlagFromBitmap();
            }
        }
        // One step covers a dot plus a gap. With the defaults, 8 + 8 = 16 dp between the left
        // edges of neighbouring dots, converted as a single sum.
        int flagStepInterval = ResourceUtils.dip2px(flagWidth + flagInterval);
        int flagSizePx = ResourceUtils.dip2px(flagWidth);

        int x = 0;

        for (int i = 0; i < size; i++) {
            int y = 0;
            // Every dot sits on the top edge, and each one is drawn into a flagSizePx square.
            tempDst.set(x, y, x + flagSizePx, y + flagSizePx);
            canvas.drawBitmap((this.index == i ? flagSelected : flag), null, tempDst,
                    null);
            x += flagStepInterval;
        }
    }

    public void setFlag(Bitmap flag) {
        this.flag = flag;
    }

    public void setFlagSelected(Bitmap bitmap) {
        flagSelected = bitmap;
    }

    /**
     * Picks the drawable pair for ROUND or DIAMOND. The casts require both drawables to be
     * BitmapDrawable.
     */
    private void createFlagFromBitmap() {
        if (type == ROUND) {
            flag = ((BitmapDrawable) getResources().getDrawable(R.drawable.image_line_flag_normal)).getBitmap();
            flagSelected = ((BitmapDrawable) getResources().getDrawable(R.drawable.
                    image_line_flag_selected)).getBitmap();
        } else if (type == DIAMOND) {
            flag = ((BitmapDrawable) getResources().getDrawable(R.drawable.image_line_flag_normal1)).getBitmap();
            flagSelected = ((BitmapDrawable) getResources().getDrawable(R.drawable.
                    image_line_flag_selected1)).getBitmap();
        }
    }

    /**
     * Paints each dot as a fill followed by a 1-pixel stroke of the same colour pair, centred in
     * its bitmap. The radius is half the pixel size, rounded down by the shift: 16 px gives r = 8,
     * 15 px gives 7.
     */
    private void createFlag() {
        int flagSizePx = ResourceUtils.dip2px(flagWidth);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);

        Bitmap bitmap = Bitmap.createBitmap(flagSizePx, flagSizePx,
                Bitmap.Config.ARGB_8888);
        // Clears the bitmap to transparent so only the circle shows over the view's background.
        bitmap.eraseColor(0x00000000);

        Canvas canvas = new Canvas(bitmap);
        paint.setColor(normalColor);
        paint.setStyle(Paint.Style.FILL);

        float r = flagSizePx >> 1;
        canvas.drawCircle(r, r, r, paint);

        paint.setColor(normalBorder);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(r, r, r, paint);
        this.flag = bitmap;

        bitmap = Bitmap.createBitmap(flagSizePx, flagSizePx,
                Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0x00000000);

        canvas = new Canvas(bitmap);
        paint.setColor(selectedColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(r, r, r, paint);

        paint.setColor(selectedBorder);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(r, r, r, paint);
        this.flagSelected = bitmap;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = ResourceUtils.dip2px((flagWidth + flagInterval) * size - flagInterval);
        int height = ResourceUtils.dip2px(flagWidth);
        setMeasuredDimension(width, height);
    }
}
