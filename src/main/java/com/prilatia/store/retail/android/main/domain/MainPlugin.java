/*
 * Holds a role's plugin list and turns it into bottom-tab items in list order, skipping null
 * plugins and plugins whose toTabItem returns null; a null or empty list yields an empty result.
 */
package com.prilatia.store.retail.android.main.domain;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class MainPlugin {
    public long latestSeq;
    public long latestModified;
    public List<PluginItem> list;

    public List<TabItem> createTabItem() {
        List<TabItem> result = new ArrayList<>();
        if (list == null || list.isEmpty()) return result;
        for (PluginItem item : list) {
            if (item == null) continue;
            TabItem tabItem = item.toTabItem();
            if (tabItem != null) {
                result.add(tabItem);
            }
        }
        return result;
    }
}
