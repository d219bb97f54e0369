/*
 * Immutable description of an uploaded photo: its id, optional url and ossFileId, file size, and
 * pixel width and height, assembled through Builder. The id is required by the Builder
 * constructor. Every other value is optional and defaults to null or 0.
 */
package com.prilatia.store.retail.android.cun.foundation.media.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class UploadPhotoBean {
    public final String photoId;
    @Nullable public final String url;
    @Nullable public final String ossFileId;
    public final long photoFileSize;
    /**
     * Width and height have no getters; read them through these public final fields.
     */
    public final int width;
    public final int height;

    private UploadPhotoBean(Builder builder) {
        this.photoId = builder.photoId;
        this.url = builder.url;
        this.ossFileId = builder.ossFileId;
        this.photoFileSize = builder.photoFileSize;
        this.width = builder.width;
        this.height = builder.height;
    }

    public String getPhotoId() {
        return photoId;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public String getOssFileId() {
        return ossFileId;
    }

    public long getPhotoFileSize() {
        return photoFileSize;
    }

    public static class Builder {

        public String photoId;

        public String url;

        public String ossFileId;

        public long photoFileSize;

        public int width;

        public int height;

        /**
         * photoId is the only value supplied at construction. build copies all fields as they
         * stand, with no check that size or dimensions were set.
         */
        public Builder(@NonNull String photoId) {
            this.photoId = photoId;
        }

        public Builder setUrl(@Nullable String url) {
            this.url = url;
            return this;
        }

        public Builder setOssFileId(@Nullable String ossFileId) {
            this.ossFileId = ossFileId;
            return this;
        }

        /**
         * A size of 0 cannot be told apart from never having called this setter.
         */
        public Builder setPhotoFileSize(long photoFileSize) {
            this.photoFileSize = photoFileSize;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public UploadPhotoBean build() {
            return new UploadPhotoBean(this);
        }

    }

}
