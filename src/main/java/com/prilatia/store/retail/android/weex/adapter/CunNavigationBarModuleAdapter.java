/*
 * Drives the native toolbar of the hosting screen from Weex navigation-bar calls. Each operation
 * first looks up the toolbar helper through getCunToolbarHelper, which succeeds only when the
 * instance's context implements ICunToolbarFlag; with no helper the call does nothing. Color
 * values go through parseColorStr, which turns integers or strings into '#'-prefixed text, and
 * icons go through getIconUrl or matching inline code that maps PNG data URIs, plain URLs and
 * text-only items to the forms the helper loads. Clicks reach the Weex listener as an item index,
 * or -1 for the left item, and every WXError-returning method returns null.
 */
package com.prilatia.store.retail.android.weex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.aliweex.WXError;
import com.alibaba.aliweex.adapter.INavigationBarModuleAdapter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.prilatia.store.retail.android.cun.uikit.toolbar.callback.CunMenuOnClickListener;
import com.prilatia.store.retail.android.cun.uikit.toolbar.callback.ICunToolbarFlag;
import com.prilatia.store.retail.android.cun.uikit.toolbar.core.CunMenuItemData;
import com.prilatia.store.retail.android.cun.uikit.toolbar.core.CunToolBarHelper;
import com.prilatia.store.retail.android.cun.uikit.toolbar.data.CunTitleGravity;
import com.prilatia.store.retail.framework.utils.AppUtils;

public class CunNavigationBarModuleAdapter extends INavigationBarModuleAdapter {

    /**
     * Ignores param and makes the toolbar visible when a helper is found.
     */
    @Override
    public WXError show(WXSDKInstance instance, JSONObject param) {
        CunToolBarHelper toolBarHelper = getCunToolbarHelper(instance);
        if (toolBarHelper != null) {
            toolBarHelper.showToolbar(true);
        }
        return null;
    }

    /**
     * Ignores param and hides the toolbar when a helper is found.
     */
    @Override
    public WXError hide(WXSDKInstance instance, JSONObject param) {
        CunToolBarHelper toolBarHelper = getCunToolbarHelper(instance);
        if (toolBarHelper != null) {
            toolBarHelper.showToolbar(false);
        }
        return null;
    }

    /**
     * The title is always set and centered, and is null when param has no "title" key. The three
     * colors are applied only when non-empty, so this method never clears a color set earlier.
     */
    @Override
    public WXError setTitle(WXSDKInstance instance, JSONObject param) {
        CunToolBarHelper toolBarHelper = getCunToolbarHelper(instance);
        if (toolBarHelper != null && param != null) {
            TitleDescBean titleDesc = parseTitleDescBean(param);
            toolBarHelper.setTitle(titleDesc.title, CunTitleGravity.Center);
            if (!TextUtils.isEmpty(titleDesc.titleColor)) {
                toolBarHelper.setTitleColor(titleDesc.titleColor);
            }
            if (!TextUtils.isEmpty(titleDesc.backColor)) {
                toolBarHelper.setToolbarBackgroundColor(titleDesc.backColor);
            }
            if (!TextUtils.isEmpty(titleDesc.btnColor)) {
                toolBarHelper.setAlwaysIconColor(titleDesc.btnColor);
            }
        }
        return null;
    }

    /**
     * "titleColor" takes precedence over "color" and is kept as the raw string, while "color",
     * "backColor" and "btnColor" go through parseColorStr. Example:
     * {"title":"Home","color":16711680} gives title "Home" and titleColor "#ff0000".
     */
    public static TitleDescBean parseTitleDescBean(JSONObject param) {
        TitleDescBean descBean = new TitleDescBean();
        descBean.title = param.getString("title");
        if (param.containsKey("titleColor")) {
            descBean.titleColor = param.getString("titleColor");
        } else if (param.containsKey("color")) {
            descBean.titleColor = parseColorStr(param, "color");
        }
        descBean.backColor = parseColorStr(param, "backColor");
        descBean.btnColor = parseColorStr(param, "btnColor");
        return descBean;
    }

    /**
     * Returns null when the key is absent or its value is neither an Integer nor a String.
     * Integers become at least six hex digits, and a seven-digit result gets a leading zero:
     * 16777216 gives "1000000", then "01000000", then "#01000000", while -1 gives "ffffffff" and
     * so "#ffffffff". Strings pass through, gaining '#' only if it is missing, and an empty string
     * comes back as "" with no prefix.
     */
    @Nullable
    public static String parseColorStr(JSONObject param, String key) {
        if (!param.containsKey(key)) {
            return null;
        }
        Object obj = param.get(key);
        String colorStr = null;
        if (obj instanceof Integer) {
            colorStr = String.format("%06x", (Integer) obj);
            if (colorStr.length() == 7) {
                colorStr = "0" + colorStr;
            } else if (colorStr.length() > 8) {
                if (AppUtils.isAppDebug()) {
                    throw new IllegalArgumentException("plz check color value for " + key);
                } else {
                    colorStr = null;
                }
            }
        } else if (obj instanceof String) {
            colorStr = (String) obj;
        }
        if (!TextUtils.isEmpty(colorStr)) {
            if (!colorStr.startsWith("#")) {
                colorStr = "#" + colorStr;
            }
        }
        return colorStr;
    }

    /**
     * Sets the navigation icon from param's "icon", or from its title as text; when both are empty
     * the icon URL passed is null. A click reports index -1, and nothing happens on click if
     * listener is null.
     */
    @Override
    public WXError setLeftItem(WXSDKInstance instance, JSONObject param, INavigationBarModuleAdapter.OnItemClickListener listener) {
        CunToolBarHelper toolBarHelper = getCunToolbarHelper(instance);
        if (toolBarHelper != null && param != null) {
            String icon = getIconUrl(param);
            toolBarHelper.setNavigationIconUrl(icon);
            toolBarHelper.setNavigationListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(-1);
                    }
                }
            });
        }
        return null;
    }

    /**
     * Clears existing menu items first, so each call replaces the whole right side. With a
     * non-empty "items" array the entries become menu items whose clicks report their array index,
     * 0 or 1. With no array or an empty one, param itself describes a single item that reports
     * index 0.
     */
    @Override
    public WXError setRightItem(WXSDKInstance instance, JSONObject param, OnItemClickListener listener) {
        CunToolBarHelper toolBarHelper = getCunToolbarHelper(instance);
        if (toolBarHelper != null && param != null) {
            toolBarHelper.clearAllMenuItem();
            JSONArray items = param.getJSONArray("items");
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    String iconUrl = getIconUrl(item);
                    String title = item.getString("title");
                    // Copied into a final local so each anonymous listener keeps its own index;
                    // the loop variable itself can't be captured.
                    final int index = i;
                    toolBarHelper.addMenuItem(CunMenuItemData.newBuilder()
                            .setTitle(title)
                            .setIconUrl(iconUrl)
                            .setListener(new CunMenuOnClickListener() {
                                @Override
                                public void onClick(View view, CunMenuItemData cunMenuItemData) {
                                    if (listener != null) {
                                        listener.onClick(index);
                                    }
                                }
                            }).build());
                    // at most two menu items are shown
                    if (i == 1) {
                        break;
                    }
                }
            } else {
                String iconUrl = getIconUrl(param);
                String title = param.getString("title");
                toolBarHelper.addMenuItem(CunMenuItemData.newBuilder()
                        .setTitle(title)
                        .setIconUrl(iconUrl)
                        .setListener(new CunMenuOnClickListener() {
                            @Override
                            public void onClick(View view, CunMenuItemData cunMenuItemData) {
                                if (listener != null) {
                                    listener.onClick(0);
                                }
                            }
                        }).build());
            }
        }
        return null;
    }

    public final String getIconUrl(JSONObject item) {
        String iconUrl = null;
        String title = item.getString("title");
        String imageUrl = item.getString("icon");
        if (!TextUtils.isEmpty(imageUrl)) {
            if (imageUrl.startsWith("data:image/png;")) {
                iconUrl = "base64://" + imageUrl;
            } else {
                iconUrl = imageUrl;
            }

        } else if (!TextUtils.isEmpty(title)) {
            iconUrl = "text://" + title;
        }
        return iconUrl;
    }

    /**
     * Unlike setRightItem, this never clears the overflow menu itself and puts no limit on how
     * many "items" are added. An empty array adds nothing, since only a missing array makes param
     * describe one item. Icons follow the same data-URI rule as getIconUrl but have no text
     * fallback; the title is passed separately.
     */
    @Override
    public WXError setMoreItem(WXSDKInstance instance, JSONObject param, INavigationBarModuleAdapter.OnItemClickListener listener) {
        CunToolBarHelper toolBarHelper = getCunToolbarHelper(instance);
        if (toolBarHelper != null && param != null) {
            JSONArray items = param.getJSONArray("items");
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    String title = item.getString("title");
                    String imageUrl = item.getString("icon");
                    String iconUrl = null;
                    if (!TextUtils.isEmpty(imageUrl)) {
                        if (imageUrl.startsWith("data:image/png;")) {
                            iconUrl = "base64://" + imageUrl;
                        } else {
                            iconUrl = imageUrl;
                        }
                    }
                    // Final copy so each listener reports its own position in "items".
                    final int index = i;
                    toolBarHelper.addMoreMenuItem(CunMenuItemData.newBuilder()
                            .setTitle(title)
                            .setIconUrl(iconUrl)
                            .setListener(new CunMenuOnClickListener() {
                                @Override
                                public void onClick(View view, CunMenuItemData cunMenuItemData) {
                                    if (listener != null) {
                                        listener.onClick(index);
                                    }
                                }
                            }).build());
                }
            } else {
                String title = param.getString("title");
                String imageUrl = param.getString("icon");
                String iconUrl = null;
                if (!TextUtils.isEmpty(imageUrl)) {
                    if (imageUrl.startsWith("data:image/png;")) {
                        iconUrl = "base64://" + imageUrl;
                    } else {
                        iconUrl = imageUrl;
                    }
                }

                toolBarHelper.addMoreMenuItem(CunMenuItemData.newBuilder()
                        .setTitle(title)
                        .setIconUrl(iconUrl)
                        .setListener(new CunMenuOnClickListener() {
                            @Override
                            public void onClick(View view, CunMenuItemData cunMenuItemData) {
                                if (listener != null) {
                                    listener.onClick(0);
                                }
                            }
                        }).build());
            }
        }
        return null;
    }

    /**
     * Every key is read as a string and applied only when non-empty, so absent keys leave that
     * part of the style unchanged. borderBottomWidth must be a decimal integer: "1px" or "1.5"
     * makes Integer.parseInt throw NumberFormatException, after title and background colors are
     * already applied. showBorderBottom gives true only for "true" in any letter case; any other
     * text passes false.
     */
    @Override
    public WXError setStyle(WXSDKInstance instance, JSONObject param) {
        CunToolBarHelper toolBarHelper = getCunToolbarHelper(instance);
        if (toolBarHelper != null && param != null) {
            String color = param.getString("color");
            String backgroundColor = param.getString("backgroundColor");
            String borderBottomWidth = param.getString("borderBottomWidth");
            String borderBottomColor = param.getString("borderBottomColor");
            String showBorderBottom = param.getString("showBorderBottom");
            String moreIconColor = param.getString("moreIconColor");
            if (!TextUtils.isEmpty(color)) {
                toolBarHelper.setTitleColor(color);
            }
            if (!TextUtils.isEmpty(backgroundColor)) {
                toolBarHelper.setToolbarBackgroundColor(backgroundColor);
            }
            if (!TextUtils.isEmpty(borderBottomWidth)) {
                toolBarHelper.setSeparateViewHeight(Integer.parseInt(borderBottomWidth));
            }
            if (!TextUtils.isEmpty(borderBottomColor)) {
                toolBarHelper.setSeparateViewColor(borderBottomColor);
            }
            if (!TextUtils.isEmpty(showBorderBottom)) {
                toolBarHelper.showSeparateView(Boolean.parseBoolean(showBorderBottom));
            }
            if (!TextUtils.isEmpty(moreIconColor)) {
                toolBarHelper.setMoreIconColor(moreIconColor);
            }
        }
        return null;
    }

    /**
     * Returns null without touching the toolbar.
     */
    @Override
    public WXError setBadgeStyle(WXSDKInstance instance, JSONObject param) {
        return null;
    }

    @Override
    public WXError setTransparent(WXSDKInstance instance, JSONObject param) {
        return null;
    }

    /**
     * Reports false and adds nothing to the options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(WXSDKInstance instance, Menu menu) {
        return false;
    }

    /**
     * A false "show" calls clearAllMenuItem, the same reset setRightItem performs, while a true
     * "show" leaves existing items in place and adds none.
     */
    @Override
    public WXError hasMenu(WXSDKInstance instance, JSONObject param) {
        CunToolBarHelper toolBarHelper = getCunToolbarHelper(instance);
        if (toolBarHelper != null && param != null) {
            // getBooleanValue treats a missing "show" key as false.
            boolean show = param.getBooleanValue("show");
            if (!show) {
                toolBarHelper.clearAllMenuItem();
            }
        }
        return null;
    }

    /**
     * Returns null; no height is reported.
     */
    @Override
    public WXError getHeight(WXSDKInstance instance) {
        return null;
    }

    @Override
    public WXError getStatusBarHeight(@Nullable WXSDKInstance instance) {
        return null;
    }

    /**
     * Only a context implementing ICunToolbarFlag supplies a helper, and the helper it returns may
     * itself be null. Any other context gives null, which the other methods treat as nothing to
     * do.
     */
    public final CunToolBarHelper getCunToolbarHelper(WXSDKInstance instance) {
        Context context = instance.getContext();
        CunToolBarHelper toolBarHelper = null;
        if (context instanceof ICunToolbarFlag) {
            toolBarHelper = ((ICunToolbarFlag) context).getCunToolbarHelper();
        }
        return toolBarHelper;
    }


    /**
     * Holder filled by parseTitleDescBean; the private constructor leaves creation to code inside
     * this class. A null color means the key was absent or held an unsupported type.
     */
    public static class TitleDescBean {
        public String title;
        public String titleColor;
        public String backColor;
        public String btnColor;

        private TitleDescBean() {}
    }
}
