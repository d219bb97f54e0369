/*
 * Describes one plugin entry and converts it into a tab item when both a link and a two-part icon
 * string are present. Plugins sort ascending by their order field.
 */
package com.prilatia.store.retail.android.main.domain;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public class PluginItem implements Comparable<PluginItem> {
    public String name;
    public String id;
    public String requiredClientVersion;
    public String appId;
    public String group;
    public String grayId;
    public String platform;
    public boolean isDefault;
    public long modified;
    public boolean isAvaliable;
    public boolean avaliable;
    public String onlineTime;
    public String iconUri;
    public String uri;
    public String ext;
    public int order;

    @Nullable
    public TabItem toTabItem() {
        TabItem result = null;
        // A missing icon string or link means the plugin cannot be shown as a tab, so null is
        // returned.
        if (TextUtils.isEmpty(iconUri) || TextUtils.isEmpty(uri)) return result;
        // iconUri holds two icons separated by a comma
        String[] split = iconUri.split(",");
        // Exactly two parts are required. "a,b" gives icons a and b, while "a" or "a,b,c" gives
        // null. Trailing empty parts are dropped by split, so "a," also yields one part and
        // returns null.
        if (split.length != 2) return result;
        result = new TabItem(name, split[0], split[1], uri);
        return result;
    }

    @Override
    public int compareTo(PluginItem o) {
        // A null argument sorts before this item.
        if (o == null) return 1;
        return order - o.order;
    }
}
