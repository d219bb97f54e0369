/*
 * Serializable model of a template-driven component. It holds the template metadata, style values
 * kept as raw strings, untyped items, a biz code, a decorate flag and exposure parameters. Unlike
 * DynamicComponentData, it derives no pixel or color values.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic.data;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class NewDynamicComponentData implements Serializable {
    public String templateType;
    public Template template;
    public Styles styles;
    /**
     * Typed as Object, so its shape depends on the template and readers must cast it.
     */
    public Object items;
    public String bizCode;
    public boolean hasDecorate;
    public ExposureParam exposureParam;

    @Keep
    public static class ExposureParam{
        public String spm;
        public String args;
        public String arg1;
    }

    @Keep
    public static class Template {
        public String name;
        public String url;
        public String version;
        public String desc;
        public String type;
    }

    @Keep
    public static class Styles implements Serializable {

        public String backgroundColor;
        public String backgroundImage;

        public String paddingLeft;
        public String paddingTop;

        public String paddingRight;

        public String paddingBottom;

        public String height;
    }
}
