/*
 * Bundles a site code, its text description and a drawable icon resource id into one value object
 * with public fields.
 */
package com.ali.user.mobile.app.constant;

import androidx.annotation.DrawableRes;

public class SiteDescription {
    public int site;
    public String desc;
    @DrawableRes
    public int iconRes;
    public SiteDescription(int site, String desc, @DrawableRes int iconRes) {
        this.site = site;
        this.desc = desc;
        this.iconRes = iconRes;
    }
}
