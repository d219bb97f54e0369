// Stand-in for Phenix's URL scheme parser (not served): scheme, base name, extension and a CDN size suffix such as "a.jpg_100x100q90.jpg".
package com.taobao.phenix.request;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchemeInfo {

    private static final Pattern CDN_SIZE = Pattern.compile(
            "^(.+?\\.(?:jpg|jpeg|png|gif|webp|bmp|heic))_(\\d+)x(\\d+)[^/]*$", Pattern.CASE_INSENSITIVE);

    public final String scheme;
    /** The URL without query, fragment and CDN size suffix ("" when not a network URL). */
    public final String baseName;
    /** The extension with its dot, such as ".jpg", or null. */
    public final String extension;
    public final boolean isCdnSize;
    public final int width;
    public final int height;

    private SchemeInfo(String scheme, String baseName, String extension, boolean isCdnSize, int width, int height) {
        this.scheme = scheme;
        this.baseName = baseName;
        this.extension = extension;
        this.isCdnSize = isCdnSize;
        this.width = width;
        this.height = height;
    }

    public boolean isNetworkUri() {
        return "http".equals(scheme) || "https".equals(scheme);
    }

    public static SchemeInfo parse(String url) {
        if (url == null) {
            return new SchemeInfo("", "", null, false, 0, 0);
        }
        String scheme = "";
        int colon = url.indexOf("://");
        if (colon > 0) {
            scheme = url.substring(0, colon).toLowerCase(Locale.US);
        } else if (url.startsWith("//")) {
            scheme = "https";
        }
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            return new SchemeInfo(scheme, "", extensionOf(url), false, 0, 0);
        }
        String base = url;
        int cut = indexOfAny(base, '?', '#');
        if (cut >= 0) {
            base = base.substring(0, cut);
        }
        Matcher matcher = CDN_SIZE.matcher(base);
        if (matcher.matches()) {
            try {
                int width = Integer.parseInt(matcher.group(2));
                int height = Integer.parseInt(matcher.group(3));
                String name = matcher.group(1);
                return new SchemeInfo(scheme, name, extensionOf(name), true, width, height);
            } catch (NumberFormatException ignore) {
                // a size too large for an int is not a CDN size
            }
        }
        return new SchemeInfo(scheme, base, extensionOf(base), false, 0, 0);
    }

    private static int indexOfAny(String s, char a, char b) {
        int i = s.indexOf(a);
        int j = s.indexOf(b);
        return i < 0 ? j : (j < 0 ? i : Math.min(i, j));
    }

    private static String extensionOf(String path) {
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot <= slash || dot == path.length() - 1) {
            return null;
        }
        return path.substring(dot).toLowerCase(Locale.US);
    }
}
