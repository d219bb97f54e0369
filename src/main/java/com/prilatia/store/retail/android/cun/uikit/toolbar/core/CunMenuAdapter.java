/*
 * Fills the toolbar's popup list by turning each CunMenuItemData into a new CunMoreMenuItemView
 * 50dp high. Colors are read from the CunToolbar attrs each time a row binds. A tap closes the
 * popup before the item's listener gets the view and the item. The adapter keeps the list
 * reference passed to setData and does not copy it.
 */
package com.prilatia.store.retail.android.cun.uikit.toolbar.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.Toolbar;

import com.prilatia.store.retail.android.cun.uikit.toolbar.CunToolbarUtil;
import com.prilatia.store.retail.android.cun.uikit.toolbar.view.CunMoreMenuItemView;

import java.util.List;

/**
 *
 * Toolbar的popWindow内容填充
 */
public class CunMenuAdapter extends BaseAdapter {

    private Context context;
    private List<CunMenuItemData> datas;
    private CunToolbar helper;

    public CunMenuAdapter(Context context,CunToolbar helper) {
        this.context = context;
        this.helper = helper;
    }

    public void setData(List<CunMenuItemData> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list, before setData is called, counts as an empty popup.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 更多按钮 - item view
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every bind builds a fresh row view.
        CunMoreMenuItemView inner = new CunMoreMenuItemView(context);
        inner.setLayoutParams(new Toolbar.LayoutParams(-1, CunToolbarUtil.dip2px(context,50)));
        String color = helper.getCunToolbarAttrs().moreIconColor;
        String titleColor = helper.getCunToolbarAttrs().popWindowTitleColor;

        final CunMenuItemData itemData = datas.get(position);
        if (itemData != null) {
            // A resource id above zero takes priority over the URL. With neither, no icon is set,
            // but the tint below still runs.
            if (itemData.getIconId() > 0) {
                inner.setImageResource(itemData.getIconId());
            } else if (CunToolbarUtil.isNotEmpty(itemData.getIconUrl())) {
                inner.setIconByUrl(itemData.getIconUrl());
            }
            inner.updateIconColor(color);
            inner.setTitle(itemData.getTitle());
            // Color.parseColor throws IllegalArgumentException on a malformed string, so a
            // non-empty titleColor must be a parseable color such as "#333333".
            if (!TextUtils.isEmpty(titleColor)) {
                inner.setTitleColor(Color.parseColor(titleColor));
            }
            inner.setInnerOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An item without a listener does nothing on tap and leaves the popup open.
                    if (itemData.getListener() != null) {
                        helper.dissMissPopWindow();
                        itemData.getListener().onClick(v, itemData);
                    }
                }
            });
        }
        return inner;
    }
}
