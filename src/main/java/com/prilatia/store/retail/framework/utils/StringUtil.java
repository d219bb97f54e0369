/*
 * Null-safe string checks and parsing. Empty means null or zero length, and blank also covers text
 * made only of whitespace. The default and parse helpers build on these two checks and return a
 * fallback instead of throwing.
 */
package com.prilatia.store.retail.framework.utils;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Blank means null, empty or white space only.
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        // The first character that Character.isWhitespace rejects ends the scan with false, so "
        // \t\n" is blank and " a " is not.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return TextUtils.equals(a, b);
    }

    public static String defaultIfBlank(String str) {
        return defaultIfBlank(str, "");
    }

    public static String defaultIfBlank(String str, String defaultStr) {
        return isBlank(str) ? defaultStr : str;
    }

    public static String defaultIfEmpty(String str) {
        return defaultIfEmpty(str, "");
    }

    /**
     * Unlike defaultIfBlank, a whitespace-only string such as "  " is returned as it is.
     */
    public static String defaultIfEmpty(String str, String defaultStr) {
        return isEmpty(str) ? defaultStr : str;
    }

    public static int parseInt(String str) {
        return parseInt(str, 0);
    }

    public static int parseInt(String str, int defaultValue) {
        if (isBlank(str)) {
            return defaultValue;
        }
        try {
            // Trimming lets " 42 " parse to 42. "4.2", "12a" and "3000000000" (past int range)
            // throw, and each yields defaultValue.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
