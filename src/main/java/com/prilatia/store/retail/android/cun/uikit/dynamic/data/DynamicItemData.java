/*
 * One item inside a dynamic component. It holds raw JSON content and ext objects plus a Style that
 * places the item within its content area. Style keeps fractional geometry and offset strings, and
 * update(Rect) turns them into pixel bounds. The last rect is cached, so calling update again with
 * an equal rect does no work.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic.data;

import android.graphics.Rect;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

@Keep
public class DynamicItemData implements Serializable {
    public DynamicItemData.Style style;
    public JSONObject content;
    public JSONObject ext;
    public  String type;

    @Keep
    public static class Style implements Serializable {
        @JSONField
        public float x;
        @JSONField
        public float y;
        @JSONField
        public float width;
        @JSONField
        public float height;
        @JSONField(name = "x-offset")
        public String xOffset;
        @JSONField(deserialize = false, serialize = false)
        public int xOffsetValue;
        @JSONField(name = "y-offset")
        public String yOffset;
        @JSONField(deserialize = false, serialize = false)
        public int yOffsetValue;

        @JSONField(deserialize = false, serialize = false)
        public int left;
        @JSONField(deserialize = false, serialize = false)
        public int top;
        @JSONField(deserialize = false, serialize = false)
        public int right;
        @JSONField(deserialize = false, serialize = false)
        public int bottom;

        /**
         * When non-zero, this fixes the pixel height and the fractional height is ignored. It is
         * left out of JSON, so only code sets it.
         */
        @JSONField(deserialize = false, serialize = false)
        public int fixedHeight;

        /**
         * The rect the current bounds were computed from. It stays null until the first update.
         */
        @JSONField(deserialize = false, serialize = false)
        private Rect contentRect;


        public void setxOffset(String offset) {
            xOffset = offset;
            xOffsetValue = DynamicDataHelper.getPixel(xOffset);
        }


        public void setyOffset(String offset) {
            yOffset = offset;
            yOffsetValue = DynamicDataHelper.getPixel(yOffset);
        }


        public void update(Rect rect) {
            // Bounds are recomputed only when the rect changes, so changing x, the offsets or
            // fixedHeight has no effect until update gets a different rect.
            if (contentRect != null && contentRect.equals(rect)) {
                return;
            }
            // Copied so that later changes to the caller's rect cannot change the cached one.
            contentRect = new Rect(rect);
            calculate();
        }

        // x, y, width and height are fractions of the content rect.
        private void calculate() {
            int mLeft = contentRect.left + xOffsetValue;
            int mTop = contentRect.top + yOffsetValue;
            // Rect (0,0,1000,500) with x=0.25, width=0.5 and an x offset of 10 gives left = 250+10
            // = 260 and right = 750+10 = 760. The +0.5f rounds positive products to the nearest
            // int.
            left = (int) (contentRect.width() * x + 0.5f) + mLeft;
            top = (int) (contentRect.height() * y + 0.5f) + mTop;
            right = (int) (contentRect.width() * (x + width) + 0.5f) + mLeft;
            if (fixedHeight == 0) {
                // Using the same rect with y=0.1 and height=0.2 and no offset gives top = 50 and
                // bottom = 150.
                bottom = (int) (contentRect.height() * (y + height) + 0.5f) + mTop;
            } else {
                bottom = top + fixedHeight;
            }
        }

        public int width() {
            // Absolute value, so the result is non-negative even when right is left of left.
            return Math.abs(right - left);
        }

        public int height() {
            return Math.abs(bottom - top);
        }
    }
}
