/*
 * Scheme names that CunIconTextView.setIconByUrl switches on to decide how an icon string is
 * loaded. A scheme not listed here displays nothing.
 */
package com.prilatia.store.retail.android.cun.uikit.toolbar.type;

/**
 * 菜单图标协议
 */
public class CunMenuSchemeType {

    public static final String SCHEME_ICONFONT = "iconfont";//IconFont字体
    public static final String SCHEME_BASE64 = "base64";//图片base64 base64://图片base64数据

    public static final String SCHEME_TEXT = "text";//文本
    public static final String SCHEME_LOCAL = "local";//内部菜单的icon
    public static final String SCHEME_HTTP = "http";
    public static final String SCHEME_HTTPS = "https";

}
