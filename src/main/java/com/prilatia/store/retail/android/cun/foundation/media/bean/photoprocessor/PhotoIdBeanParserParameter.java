/*
 * Carries optional inputs to the photo id parsers: a cropped photo size, a raw uncropped size and
 * a pre-parsed SchemeInfo. It is built through the nested Builder, whose build copies the three
 * references into final fields, so later changes to the builder do not affect an instance already
 * built. Any field may be null. The local parser reads only the photo size, while the remote
 * parser also uses the raw size and reuses the SchemeInfo instead of parsing the URL again.
 */
package com.prilatia.store.retail.android.cun.foundation.media.bean.photoprocessor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.phenix.request.SchemeInfo;
import com.prilatia.store.retail.android.cun.foundation.media.model.PhotoSize;

/**
 * 照片标识符Bean解析参数
 */
public final class PhotoIdBeanParserParameter {

    private PhotoIdBeanParserParameter(@NonNull final Builder builder) {
        this.photoSize = builder.photoSize;
        this.rawPhotoSize = builder.rawPhotoSize;
        this.schemeInfo = builder.schemeInfo;
    }

    /** 经过裁持后的图片大小 */
    @Nullable
    public final PhotoSize photoSize;
    /** 未经过裁剪的图片原始大小 */
    @Nullable
    public final PhotoSize rawPhotoSize;
    /** Scheme解析信息 */
    @Nullable
    public final SchemeInfo schemeInfo;


    @Nullable
    public PhotoSize getPhotoSize() {
        return photoSize;
    }

    @Nullable
    public PhotoSize getRawPhotoSize() {
        return rawPhotoSize;
    }

    @Nullable
    public SchemeInfo getSchemeInfo() {
        return schemeInfo;
    }

    /**
     * The fields are public, so they can be assigned directly as well as through the chained
     * setters. Any field left unset stays null in the built parameter.
     */
    public static class Builder {

        /** 经过裁持后的图片大小 */
        @Nullable
        public PhotoSize photoSize;
        /** 未经过裁剪的图片原始大小 */
        @Nullable
        public PhotoSize rawPhotoSize;
        /** 解析好了的SchemeInfo信息 */
        @Nullable
        public SchemeInfo schemeInfo;


        @NonNull
        public Builder setPhotoSize(@NonNull final PhotoSize photoSize) {
            this.photoSize = photoSize;
            return this;
        }

        @NonNull
        public Builder setRawPhotoSize(@NonNull final PhotoSize rawPhotoSize) {
            this.rawPhotoSize = rawPhotoSize;
            return this;
        }

        @NonNull
        public Builder setSchemeInfo(@Nullable final SchemeInfo schemeInfo) {
            this.schemeInfo = schemeInfo;
            return this;
        }

        @NonNull
        public PhotoIdBeanParserParameter build() {
            return new PhotoIdBeanParserParameter(this);
        }
    }
}
