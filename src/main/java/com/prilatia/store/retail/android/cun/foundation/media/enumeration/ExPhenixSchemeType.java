package com.prilatia.store.retail.android.cun.foundation.media.enumeration;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public enum ExPhenixSchemeType {
    /**
     * 本地文件
     */
    FILE (0, "file", GetPhotoResultType.combineResultType(GetPhotoResultType.BITMAP, GetPhotoResultType.FILEPATH, GetPhotoResultType.H5STRING, GetPhotoResultType.BASE64)),
    /**
     * 内部文件（cunfilen）
     */
    FILEN (1, "cunfilen", GetPhotoResultType.combineResultType(GetPhotoResultType.BITMAP, GetPhotoResultType.FILEPATH, GetPhotoResultType.H5STRING, GetPhotoResultType.BASE64)),
    /**
     * 内部文件（cunfiles）
     */
    FILES (2, "cunfiles", GetPhotoResultType.combineResultType(GetPhotoResultType.BITMAP, GetPhotoResultType.FILEPATH, GetPhotoResultType.H5STRING, GetPhotoResultType.BASE64)),
    /**
     * 自定义的系统只读供应商的图片
     */
    MEDIA (3, "cunmedia", GetPhotoResultType.combineResultType(GetPhotoResultType.BITMAP, GetPhotoResultType.BASE64)),
    /**
     * 网络地址HTTP
     */
    HTTP (4, "http", GetPhotoResultType.combineResultType(GetPhotoResultType.BITMAP, GetPhotoResultType.FILEPATH, GetPhotoResultType.H5STRING, GetPhotoResultType.BASE64)),
    /**
     * 网络地址HTTPS
     */
    HTTPS (5, "https", GetPhotoResultType.combineResultType(GetPhotoResultType.BITMAP, GetPhotoResultType.FILEPATH, GetPhotoResultType.H5STRING, GetPhotoResultType.BASE64))
    ;

    public int getId() {
        return id;
    }

    public String getScheme() {
        return mScheme;
    }

    /**
     * Keeps only the requested result-type bits that are also in this scheme's mask; MEDIA's mask
     * is combined from BITMAP and BASE64 alone, while the other constants also list FILEPATH and
     * H5STRING.
     */
    public int filterGetPhotoResultTyptBitSet(int srcResultTypeBitSet) {
        return srcResultTypeBitSet & mGPRTypeMask;
    }

    public final int id;
    public final String mScheme;
    public final String mSchemePrefix;
    // 此主键支持获取的照片类型
    public final int mGPRTypeMask;

    ExPhenixSchemeType(int id, String scheme, int mask) {
        this.id = id;
        this.mScheme = scheme;
        this.mSchemePrefix = mScheme + "://";
        this.mGPRTypeMask = mask;
    }

    /**
     * Throws IllegalArgumentException for any id outside the declared ids 0 to 5.
     */
    public static ExPhenixSchemeType ofPhotoIdScheme(int schemeId) {
        for (ExPhenixSchemeType t : ExPhenixSchemeType.values()) {
            if (t.id == schemeId) {
                return t;
            }
        }
        throw new IllegalArgumentException(String.format(Locale.getDefault(),
                "the parameter [%1$d] is illegal!",
                schemeId));
    }

    /**
     * Unlike getPhotoIdScheme, which returns null in these cases, this throws NullPointerException
     * for null or empty input and IllegalArgumentException when no prefix matches.
     */
    public static ExPhenixSchemeType ofPhotoIdScheme(@NonNull String photoId) {
        if (TextUtils.isEmpty(photoId)) {
            throw new NullPointerException("the parameter uri shouldn't be null!");
        }

        for (ExPhenixSchemeType t : ExPhenixSchemeType.values()) {
            if (t.belongsTo(photoId)) {
                return t;
            }
        }
        throw new IllegalArgumentException(String.format(
                "the parameter [%1$s] is illegal!",
                photoId));
    }

    @Nullable
    public static ExPhenixSchemeType getPhotoIdScheme(@NonNull String photoId) {
        if (TextUtils.isEmpty(photoId)) {
            return null;
        }

        for (ExPhenixSchemeType t : ExPhenixSchemeType.values()) {
            if (t.belongsTo(photoId)) {
                return t;
            }
        }

        return null;
    }

    public final boolean belongsTo(@NonNull String photoId) {
        return photoId.startsWith(mSchemePrefix);
    }

    public static boolean belongsToRemotePhotoId(@NonNull String photoId) {
        return belongsTo(photoId, HTTP, HTTPS);
    }

    public static boolean belongsToFilePhotoId(@NonNull String photoId) {
        return belongsTo(photoId, FILE, FILEN, FILES);
    }

    public static boolean belongsToReadOnlyPhotoId(@NonNull String photoId) {
        return belongsTo(photoId, MEDIA);
    }

    /**
     * Empty input throws even when no types are given; otherwise an empty types array yields
     * false.
     */
    public static boolean belongsTo(@NonNull String photoId, ExPhenixSchemeType... types) throws NullPointerException {
        if (TextUtils.isEmpty(photoId)) {
            throw new NullPointerException("the parameter uri shouldn't be null!");
        }

        for (ExPhenixSchemeType t : types) {
            if (t.belongsTo(photoId)) {
                return true;
            }
        }

        return false;
    }

    public String wrap(@NonNull String realUri) {
        return mSchemePrefix + realUri;
    }

    /**
     * Throws IllegalArgumentException when the id lacks this constant's prefix, including for an
     * empty string.
     */
    public String crop(@NonNull String photoId) {
        if (belongsTo(photoId)) {
            return photoId.substring(mSchemePrefix.length());
        }
        throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]",
                photoId,
                mScheme));
    }
}
