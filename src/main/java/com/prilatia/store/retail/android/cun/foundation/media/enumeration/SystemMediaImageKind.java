/*
 * Builds photo identity strings for a media image id in one of three sizes: each constant carries
 * an id, a kindId and a kind label, and wrapToPhotoId formats "<imageId>?kind=<kind>", optionally
 * followed by "&path=<Base64 of the UTF-8 path>", then hands the string to the MEDIA scheme's
 * wrap. For example, MINI with image id 42 formats "42?kind=mini" before wrapping.
 */
package com.prilatia.store.retail.android.cun.foundation.media.enumeration;

import android.util.Log;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.foundation.util.Base64;

import java.util.Locale;

/**
 * @ProjectName: CunMedia
 */

public enum SystemMediaImageKind {

    MICRO(0, 3, "mirco"),

    MINI(1, 1, "mini"),

    FULL(2, 2, "full");

    public final int id;
    public final int kindId;
    public final String kind;

    SystemMediaImageKind(int id, int kindId, String kind) {
        this.id = id;
        this.kindId = kindId;
        this.kind = kind;
    }

    public int getId() {
        return id;
    }


    public int getKindId() {
        return kindId;
    }

    public String getKind() {
        return kind;
    }

    public final static String KIND_TYPE_KEY = "kind";

    public String wrapToPhotoId(long imageId) {
        String param = String.format(Locale.getDefault(), "%1$d?%2$s=%3$s", imageId, KIND_TYPE_KEY, kind);
        return ExPhenixSchemeType.MEDIA.wrap(param);
    }

    public final static String PATH_TYPE_KEY = "path";

    /**
     * Falls back to the kind-only form when getting the path's UTF-8 bytes throws or yields no
     * bytes, so the "path" parameter is never added with an empty value.
     */
    public String wrapToPhotoId(long imageId, @NonNull String imagePath) {
        byte[] bytes;
        try {
            bytes = imagePath.getBytes("utf-8");
        } catch (Exception e) {
            Log.d("Debug", "msg", e);
            return wrapToPhotoId(imageId);
        }

        if (bytes.length == 0) {
            return wrapToPhotoId(imageId);
        }

        // The path travels Base64-encoded so characters such as '&', '=' or '?' in it cannot break
        // the query-like layout of the identity string.
        String param = String.format(Locale.getDefault(), "%1$d?%2$s=%3$s&%4$s=%5$s", imageId, KIND_TYPE_KEY,
                kind, PATH_TYPE_KEY, Base64.encode(bytes));

        return ExPhenixSchemeType.MEDIA.wrap(param);
    }
}
