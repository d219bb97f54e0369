/*
 * Gathers up to four outcomes of one photo request: a Bitmap, a file path, an h5 string and a
 * base64 string. Each outcome is wrapped as a success or failure CommonResultBean. A Builder is
 * created with the requested type bitset, each of its slots is filled at most once, and build
 * copies the slot references into the result. Getters return a slot only when GetPhotoResultType
 * reports that type as supported by the bitset. A slot set for an unrequested type is therefore
 * stored but read back as null.
 */
package com.prilatia.store.retail.android.cun.foundation.media.bean;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.enumeration.GetPhotoResultType;

public class GetPhotoResult {

    /**
     * Fixed at construction from the Builder; every getter checks it before returning its slot.
     */
    public final int mResultTypeBitset;

    /**
     * These slots are public and mutable, so reading or assigning them directly bypasses both the
     * isSupport check of the getters and the set-once checks of the Builder.
     */
    public CommonResultBean<Bitmap> bitmapResult;

    public CommonResultBean<String> filePathResult;

    public CommonResultBean<String> h5StringResult;

    public CommonResultBean<String> base64Result;

    private GetPhotoResult(Builder builder) {
        this.mResultTypeBitset = builder.mResultTypeBitset;
        this.bitmapResult = builder.bitmapResult;
        this.filePathResult = builder.filePathResult;
        this.h5StringResult = builder.h5StringResult;
        this.base64Result = builder.base64Result;
    }

    /**
     * Returns null when BITMAP is not supported by the bitset or when the slot was never set.
     * Otherwise it returns the bean, which may itself be a failure.
     */
    @Nullable
    public CommonResultBean<Bitmap> getBitmapResult() {
        return GetPhotoResultType.BITMAP.isSupport(mResultTypeBitset) ? bitmapResult : null;
    }

    @Nullable
    public CommonResultBean<String> getFilePath() {
        return GetPhotoResultType.FILEPATH.isSupport(mResultTypeBitset) ? filePathResult : null;
    }

    @Nullable
    public CommonResultBean<String> getH5String() {
        return GetPhotoResultType.H5STRING.isSupport(mResultTypeBitset) ? h5StringResult : null;
    }

    @Nullable
    public CommonResultBean<String> getBase64() {
        return GetPhotoResultType.BASE64.isSupport(mResultTypeBitset) ? base64Result : null;
    }

    public static class Builder {

        public final int mResultTypeBitset;

        public CommonResultBean<Bitmap> bitmapResult;

        public CommonResultBean<String> filePathResult;

        public CommonResultBean<String> h5StringResult;

        public CommonResultBean<String> base64Result;

        public Builder(int resultTypeBitset) {
            this.mResultTypeBitset = resultTypeBitset;
        }

        /**
         * Each success or failure setter guards its own slot. A second call for the same slot,
         * whether success or failure, throws IllegalStateException, so a filled slot cannot be
         * overwritten.
         */
        public Builder setBitmap(@NonNull Bitmap bitmap) {
            if (null != bitmapResult) {
                throw new IllegalStateException("the bitmap result has been set!");
            }
            bitmapResult = CommonResultBean.success(bitmap);
            return this;
        }

        public Builder setBitmapErrMsg(int errCode, String errMsg) {
            if (null != bitmapResult) {
                throw new IllegalStateException("the bitmap result has been set!");
            }
            bitmapResult = CommonResultBean.fail(errCode, errMsg);
            return this;
        }

        public Builder setFilePath(String filePath) {
            if (null != filePathResult) {
                throw new IllegalStateException("the filepath result has been set!");
            }
            filePathResult = CommonResultBean.success(filePath);
            return this;
        }

        public Builder setFilePathErrMsg(int errCode, String errMsg) {
            if (null != filePathResult) {
                throw new IllegalStateException("the filepath result has been set!");
            }
            filePathResult = CommonResultBean.fail(errCode, errMsg);
            return this;
        }

        public Builder setH5String(String h5String) {
            if (null != h5StringResult) {
                throw new IllegalStateException("the h5string result has been set!");
            }
            h5StringResult = CommonResultBean.success(h5String);
            return this;
        }

        public Builder setH5StringErrMsg(int errCode, String errMsg) {
            if (null != h5StringResult) {
                throw new IllegalStateException("the h5string result has been set!");
            }
            h5StringResult = CommonResultBean.fail(errCode, errMsg);
            return this;
        }

        public Builder setBase64(String base64) {
            if (null != base64Result) {
                throw new IllegalStateException("the base64 result has been set!");
            }
            base64Result = CommonResultBean.success(base64);
            return this;
        }

        public Builder setBase64ErrMsg(int errCode, String errMsg) {
            if (null != base64Result) {
                throw new IllegalStateException("the basse64 result has been set!");
            }
            base64Result = CommonResultBean.fail(errCode, errMsg);
            return this;
        }

        /**
         * Fills every still-empty slot whose type is supported with the same error and leaves
         * slots that are already set alone. Call it after the successful setters, because a later
         * setter for a slot it filled throws. Example: with BITMAP and FILEPATH supported and only
         * setBitmap called, only the file path slot gets the error.
         */
        public Builder setAllRemainResultErrMsg(int errCode, String errMsg) {
            if (null == bitmapResult && GetPhotoResultType.BITMAP.isSupport(mResultTypeBitset)) {
                setBitmapErrMsg(errCode, errMsg);
            }
            if (null == filePathResult && GetPhotoResultType.FILEPATH.isSupport(mResultTypeBitset)) {
                setFilePathErrMsg(errCode, errMsg);
            }
            if (null == h5StringResult && GetPhotoResultType.H5STRING.isSupport(mResultTypeBitset)) {
                setH5StringErrMsg(errCode, errMsg);
            }
            if (null == base64Result && GetPhotoResultType.BASE64.isSupport(mResultTypeBitset)) {
                setBase64ErrMsg(errCode, errMsg);
            }
            return this;
        }

        /**
         * Does not check that supported slots were filled; an unset slot stays null in the result.
         */
        public GetPhotoResult build() {
            return new GetPhotoResult(this);
        }

    }

}
