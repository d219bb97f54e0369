package com.prilatia.store.retail.android.cun.uikit.toolbar.type;

/**
 * 菜单类型
 */
public class CunMenuIconType {

    public static final String ICON_PREFIX = "cun_toolbar_";

    public static final String ICON_ADD = "add";//增加
    public static final String ICON_BACK = "back";//回退
    public static final String ICON_CLOSE = "close";//关闭
    public static final String ICON_DOWN = "down";//下箭头
    public static final String ICON_MORE = "more";//三个点的图标
    public static final String ICON_REFRESH = "refresh";//刷新
    public static final String ICON_SCAN = "scan";//扫码
    public static final String ICON_SEARCH = "search";//搜索
    public static final String ICON_SHARE = "share";//分享


}
