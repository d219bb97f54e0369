/*
 * Reads Weex-related query parameters from page URLs. It works out which bundle URL to render, the
 * page title and title-bar visibility, and the URI to launch. Unparseable or empty input gives
 * null or the default value instead of an exception, except in getLaunchUri.
 */
package com.prilatia.store.retail.android.weex.util;

import android.net.Uri;
import android.text.TextUtils;

public class CunWeexHelper {

    /**
     * 返回：wx_tpl 或 _wx_tpl 的值；
     * 否则若 wh_weex 或 _wh_weex 的值为 true，返回原 url
     */
    public static String getRenderUrl(String oldUrl) {

        if (TextUtils.isEmpty(oldUrl)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(oldUrl);
            String wx_tpl = uri.getQueryParameter("wx_tpl");
            String _wx_tpl = uri.getQueryParameter("_wx_tpl");

            String wh_weex = uri.getQueryParameter("wh_weex");
            String _wh_weex = uri.getQueryParameter("_wh_weex");

            if (!TextUtils.isEmpty(wx_tpl)) {
                return wx_tpl;
            }
            if (!TextUtils.isEmpty(_wx_tpl)) {
                return _wx_tpl;
            }
            // Boolean.parseBoolean returns false for null and ignores case. For example,
            // "?wx_tpl=x&wh_weex=true" returns "x", while "?wh_weex=TRUE" returns the whole URL.
            if (Boolean.parseBoolean(wh_weex)) {
                return oldUrl;
            }
            if (Boolean.parseBoolean(_wh_weex)) {
                return oldUrl;
            }
        } catch (Exception e) {

        }
        return null;
    }

    public static String getTitle(String oldUrl) {
        if (TextUtils.isEmpty(oldUrl)) {
            return null;
        }
        try {
            Uri u = Uri.parse(oldUrl);
            // Returns null when wx_title is absent.
            return u.getQueryParameter("wx_title");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isShowTitleBar(String oldUrl) {
        if (TextUtils.isEmpty(oldUrl)) {
            return true;
        }
        boolean titleBar = true;
        try {
            Uri uri = Uri.parse(oldUrl);
            String weex_titlebar = uri.getQueryParameter("_titleBar");
            // Only an explicit "false", in any case, hides the title bar; a missing or other value
            // keeps it shown.
            if (weex_titlebar != null && weex_titlebar.equalsIgnoreCase("false")) {
                titleBar = false;
            }
        } catch (Exception e) {

        }

        return titleBar;
    }

    public static Uri getLaunchUri(Uri oldUri) {
        final String wh_weex = oldUri.getQueryParameter("wh_weex");
        final String _wh_weex = oldUri.getQueryParameter("_wh_weex");
        // Here the weex flag wins over wx_tpl, which is the reverse of the order in getRenderUrl.
        if (Boolean.parseBoolean(wh_weex) || Boolean.parseBoolean(_wh_weex)) {
            return oldUri;
        }
        final String[] strings = {
                oldUri.getQueryParameter("wx_tpl"),
                oldUri.getQueryParameter("_wx_tpl"),
                oldUri.getQueryParameter("url")
        };

        for (String string : strings) {
            if (!TextUtils.isEmpty(string)) {
                // getQueryParameter has already decoded the value once, and Uri.decode decodes it
                // a second time. This means a doubly encoded "url" value becomes a usable URI.
                // Returns null when none of the three parameters is present.
                return Uri.parse(Uri.decode(string));
            }
        }
        return null;
    }
}
