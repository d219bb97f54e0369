// Stand-in for the WindVane SDK's URL helper (not served): tells web URLs from app schemes.
package android.taobao.windvane.util;

import android.net.Uri;

public class WVUrlUtil {
    /** True for URLs a web view loads itself (http, https, file, about, data). */
    public static boolean isCommonUrl(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase();
        return "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
                || "about".equals(scheme) || "data".equals(scheme);
    }
}
