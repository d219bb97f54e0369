package com.prilatia.store.retail.android.cun.foundation.media.enumeration;

import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * the enum of photo mimetype that we can support now
 *
 * @ProjectName: CunMedia
 */

public enum PhotoMimeTypeEnum {

    // JPEG
    JPEG("image/jpeg", Bitmap.CompressFormat.JPEG),

    // PNG
    PNG("image/png", Bitmap.CompressFormat.PNG);

    public final String mMimeType;
    public final Bitmap.CompressFormat mFormat;

    PhotoMimeTypeEnum(String mimeType, Bitmap.CompressFormat format) {
        this.mMimeType = mimeType;
        this.mFormat = format;
    }

    /**
     * the image MIME type
     *
     * @return MIME type
     */
    public String getMIMEType() {
        return mMimeType;
    }

    /**
     * the compress format
     *
     * @return the compress format
     */
    public Bitmap.CompressFormat getCompressFormat() {
        return mFormat;
    }

    /**
     * the method for parsing MIME type into PhotoMimeTypeEnum
     *
     * @param MIMEType the MIME type will be parse
     * @return the PhotoMimeTypeEnum
     * @throws NullPointerException     if and only if the MIMEType is null/empty
     * @throws IllegalArgumentException if argument type is illegal
     */
    public static PhotoMimeTypeEnum ofImageMimeTypeEnum(String MIMEType) {
        if (TextUtils.isEmpty(MIMEType)) {
            throw new NullPointerException("the parameter shouldn't be null or empty!");
        }

        // Matching is case-insensitive on the input only, so the stored MIME strings must stay
        // lower case; toLowerCase uses the default locale.
        MIMEType = MIMEType.toLowerCase();// image MIME type is all char is small in english
        for (PhotoMimeTypeEnum imageMimeTypeEnum : values()) {
            if (imageMimeTypeEnum.getMIMEType().equals(MIMEType)) {
                return imageMimeTypeEnum;
            }
        }

        // Any non-empty type other than the listed ones, such as image/gif, ends up here.
        throw new IllegalArgumentException("the parameter is illegal!");
    }

    /**
     * find the resourceType mime type,it maybe be image mime type
     *
     * @param resourceType the resource type of result
     * @return true if is <code>MIME</code> type
     */
    public static boolean isSupportImageMimeType(String resourceType) {
        // Empty input throws NullPointerException and unknown input throws
        // IllegalArgumentException; both are caught, so this never throws and returns false for
        // either.
        try {
            ofImageMimeTypeEnum(resourceType);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String[] buildAcceptableImageQueryMIMETypeArrayByAll() {
        return buildAcceptableImageQueryMIMETypeArray(PhotoMimeTypeEnum.values());
    }

    /**
     * Returns null, not an empty array, for no input; the result keeps the argument order and
     * duplicates.
     */
    public static String[] buildAcceptableImageQueryMIMETypeArray(PhotoMimeTypeEnum... queryTypes) {
        if (queryTypes == null || queryTypes.length == 0) {
            return null;
        }

        int len = queryTypes.length;
        String[] results = new String[len];
        for (int i = 0; i < len; i++) {
            results[i] = queryTypes[i].getMIMEType();
        }

        return results;
    }
}
