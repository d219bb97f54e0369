/*
 * Serializable model of one dynamic component: ext settings, a style, a list of DynamicItemData, a
 * title and a section id. JSONField names map hyphenated keys such as "padding-left" onto Java
 * fields. Fields marked serialize = false and deserialize = false are left out of JSON. Their
 * values come only from the setters here, which convert the matching string through
 * DynamicDataHelper. If the string field is assigned directly, its derived int or color stays at
 * its default.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic.data;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class DynamicComponentData implements Serializable{
    public DynamicComponentData.Ext ext;
    public DynamicComponentData.Style style;
    /**
     * Starts empty, so it is non-null unless it is reassigned.
     */
    public ArrayList<DynamicItemData> items = new ArrayList<DynamicItemData> ();
    public String title;
    public String sectionId;

    @Keep
    public static class Ext implements Serializable {
        public String extType;
        public int displayInterval;
        public DynamicComponentData.Ext.ExtValue extValue;
        public String fixedWidth;
        @JSONField(serialize = false,deserialize = false)
        public int fixedWidthValue;
        public String fixedHeight;
        @JSONField(serialize = false,deserialize = false)
        public int fixedHeightValue;


        @Keep
        public static class ExtValue implements Serializable {
            public String id;
            public String name;
        }

        /**
         * Keeps the string and its pixel value in step: "20dp" becomes dip2px(20), while "20" and
         * "20px" both become 20. A null argument throws, because getPixel calls endsWith on it.
         */
        public void setFixedWidth(String fixedWidth) {
            this.fixedWidth = fixedWidth;
            fixedWidthValue = DynamicDataHelper.getPixel(fixedWidth);
        }

        /**
         * Same conversion as setFixedWidth, applied to fixedHeightValue.
         */
        public void setFixedHeight(String fixedHeight) {
            this.fixedHeight = fixedHeight;
            fixedHeightValue = DynamicDataHelper.getPixel(fixedHeight);
        }
    }

    @Keep
    public static class Style implements Serializable {
        /**
         * Left out of JSON; filled from backColor by setBackColor.
         */
        @JSONField(serialize = false,deserialize = false)
        public String backgroundColor;
        @JSONField(name = "background-color")
        public String backColor;
        @JSONField(name = "background-image")
        public String backgroundUrl;
        @JSONField(name = "padding-left")
        public String paddingLeft;
        @JSONField(serialize = false,deserialize = false)
        public int paddingLeftValue;
        @JSONField(name = "padding-top")
        public String paddingTop;
        @JSONField(serialize = false,deserialize = false)
        public int paddingTopValue;
        @JSONField(name = "padding-right")
        public String paddingRight;
        @JSONField(serialize = false,deserialize = false)
        public int paddingRightValue;
        @JSONField(name = "padding-bottom")
        public String paddingBottom;
        @JSONField(serialize = false,deserialize = false)
        public int paddingBottomValue;
        /**
         * A plain number with no unit conversion. RecycleViewAdapter.changeDynamicViewHieght
         * overwrites it at runtime.
         */
        public float height;

        /**
         * Despite its name, this takes the padding string and writes both paddingLeft and its
         * pixel value. The three setters below follow the same pattern for their sides.
         */
        public void setPaddingLeftValue(String paddingLeftValue) {
            this.paddingLeft = paddingLeftValue;
            this.paddingLeftValue = DynamicDataHelper.getPixel(paddingLeftValue);
        }

        public void setPaddingTopValue(String paddingTopValue) {
            this.paddingTop = paddingTopValue;
            this.paddingTopValue = DynamicDataHelper.getPixel(paddingTopValue);
        }

        public void setPaddingRightValue(String paddingRightValue) {
            this.paddingRight = paddingRightValue;
            this.paddingRightValue = DynamicDataHelper.getPixel(paddingRightValue);
        }

        public void setPaddingBottomValue(String paddingBottomValue) {
            this.paddingBottom = paddingBottomValue;
            this.paddingBottomValue = DynamicDataHelper.getPixel(paddingBottomValue);
        }

        /**
         * Stores the raw color and keeps the adjusted form from DynamicDataHelper.getColor in
         * backgroundColor.
         */
        public void setBackColor(String backColor) {
            this.backColor = backColor;
            this.backgroundColor = DynamicDataHelper.getColor(backColor);
        }
    }

}
