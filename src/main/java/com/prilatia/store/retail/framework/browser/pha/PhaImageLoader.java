/*
 * Backs PHA image requests with Glide by loading the source URL into the given view.
 */
package com.prilatia.store.retail.framework.browser.pha;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taobao.pha.core.IImageLoader;

public class PhaImageLoader implements IImageLoader {


    /**
     * The quality and strategy hints are ignored, so this overload acts exactly like the
     * two-argument one.
     */
    @Override
    public void setImageUrl(ImageView imageView, String src, ImageQuality quality, ImageStrategy strategy) {
        Glide.with(imageView.getContext()).load(src).into(imageView);
    }

    @Override
    public void setImageUrl(ImageView imageview, String src) {
        Glide.with(imageview.getContext()).load(src).into(imageview);
    }
}
