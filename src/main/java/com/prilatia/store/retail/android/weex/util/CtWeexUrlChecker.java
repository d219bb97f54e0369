/*
 * Decides whether a URL may be loaded, using static, process-wide state. A URL is trusted when it
 * is non-empty and the check is disabled, or it matches a built-in host pattern, or a pattern read
 * from the config center, or WindVane's own check. The built-in pattern is compiled once on first
 * use. The config pattern is refreshed on every miss, so config changes take effect on the next
 * check.
 */
package com.prilatia.store.retail.android.weex.util;

import android.taobao.windvane.WindVaneSDK;
import android.text.TextUtils;

import com.prilatia.store.retail.framework.utils.ConfigCenterUtils;

import java.util.regex.Pattern;

public class CtWeexUrlChecker {
    public static Pattern pattern = null;
    public static Pattern configWebURLPattern = null;
    public static boolean disableCheck = false;

    public static boolean isTrustedUrl(String url) {
        // The disableCheck flag is only tested after the non-empty test, so an empty URL is
        // untrusted even when checking is disabled.
        return !TextUtils.isEmpty(url) && (disableCheck || isCtTrustedUrl(url) || WindVaneSDK.isTrustedUrl(url));
    }

    public static boolean isLoginUrl(String url) {
        // The URL must start with one of three exact login-page prefixes, including scheme; the
        // test is case-sensitive.
        return !TextUtils.isEmpty(url) && (url.startsWith("http://login.m.taobao.com/login.htm") || url.startsWith("https://login.m.taobao.com/login.htm") || url.startsWith("https://login.taobao.com/member/login.jhtml"));
    }

    public static void setDisableCheckTrustedUrl(boolean disable) {
        disableCheck = disable;
    }

    public static boolean isCtTrustedUrl(String url) {
        if (pattern == null) {
            pattern = Pattern.compile("^https?:\\/\\/(([^/\\?#]+\\.)*(((taobao|tmall|alipay)\\.net)|taobao\\.org|alicdn\\.com|tbcdn\\.cn|taobao\\.org)([\\?|#|/].*)?)$");
        }

        if (pattern.matcher(url).matches()) {
            return true;
        } else {
            // The config pattern is refreshed only after the built-in pattern fails, so a URL that
            // matches the built-in pattern never causes a config read.
            syncConfigPattern();

            if (configWebURLPattern == null) {
                return false;
            } else {
                return configWebURLPattern.matcher(url).matches();
            }
        }
    }

    public static void syncConfigPattern() {
        try {
            String configPattern = ConfigCenterUtils.getConfig("cunweex_whitelist_pattern", "");

            // An empty config clears the cached pattern, and a new or changed config recompiles
            // it. When the config matches the cached pattern, the cached object is kept. If the
            // config is invalid and throws, the exception is swallowed and the previous pattern
            // stays in place.
            if (!TextUtils.isEmpty(configPattern) || configWebURLPattern != null) {
                if (TextUtils.isEmpty(configPattern) && configWebURLPattern != null) {
                    configWebURLPattern = null;
                } else if (!TextUtils.isEmpty(configPattern) && configWebURLPattern == null) {
                    configWebURLPattern = Pattern.compile(configPattern);
                } else if (!TextUtils.isEmpty(configPattern) && configWebURLPattern != null && !configPattern.equals(configWebURLPattern.pattern())) {
                    configWebURLPattern = Pattern.compile(configPattern);
                }

            }
        } catch (Exception ignore) {
        }
    }


}
