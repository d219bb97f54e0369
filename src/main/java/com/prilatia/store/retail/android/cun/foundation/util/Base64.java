/*
 * Thin wrapper over android.util.Base64 that always uses the URL-safe, unwrapped form and returns
 * null instead of throwing for null or malformed input.
 */
package com.prilatia.store.retail.android.cun.foundation.util;

import androidx.annotation.Nullable;

/**
 * Base64 编解码（URL 安全字母表，无换行）。
 * The encoded text travels inside photo ids and URL query values, so '+' and '/' are avoided;
 * decode also accepts the standard alphabet.
 */
public final class Base64 {

    /**
     * Padding '=' is still written, since NO_PADDING is not set.
     */
    private static final int FLAGS = android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP;

    private Base64() {
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return android.util.Base64.encodeToString(data, FLAGS);
    }

    /**
     * @return the decoded bytes, or null when the text is not Base64
     */
    @Nullable
    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        // Mapping the standard characters first lets "a+b/" decode as "a-b_"; whitespace around
        // the text is trimmed.
        String urlSafe = text.trim().replace('+', '-').replace('/', '_');
        try {
            return android.util.Base64.decode(urlSafe, FLAGS);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
