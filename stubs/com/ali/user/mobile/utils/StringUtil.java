// Stand-in for the login SDK's string helpers (not served).
package com.ali.user.mobile.utils;

public class StringUtil {
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
