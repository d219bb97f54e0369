/*
 * Immutable holder for whether a preview image should be compressed, plus its width and height; no
 * values are validated.
 */
package com.prilatia.store.retail.android.cun.foundation.media.model;

public final class PreviewFileAddition {

    public final boolean needCompressImage;
    public final int width;
    public final int height;

    public PreviewFileAddition(boolean needCompressImage, int width, int height) {
        this.needCompressImage = needCompressImage;
        this.width = width;
        this.height = height;
    }

}
