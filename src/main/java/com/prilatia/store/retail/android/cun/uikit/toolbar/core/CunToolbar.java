/*
 * Wraps an activity's content layout in a toolbar container and drives that toolbar: a centred or
 * left-aligned title, a back button, a bottom separator, and colours. Settings live in one
 * CunToolbarAttrs object. Defaults come from a CunToolbarAnnotation on the activity class, and
 * each setter updates the attrs and the view together. Menu entries show as action items until two
 * are present. Further entries go into a ListPopupWindow fed by CunMenuAdapter, which a trailing
 * "more" item opens. A getContentWrapperView overload must run first, because every view field is
 * looked up from the rootView it inflates.
 */
package com.prilatia.store.retail.android.cun.uikit.toolbar.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.uikit.toolbar.CunToolbarUtil;
import com.prilatia.store.retail.android.cun.uikit.toolbar.callback.CunMenuOnClickListener;
import com.prilatia.store.retail.android.cun.uikit.toolbar.data.CunTitleGravity;
import com.prilatia.store.retail.android.cun.uikit.toolbar.data.CunToolbarAttrs;
import com.prilatia.store.retail.android.cun.uikit.toolbar.view.CunIconTextView;
import com.prilatia.store.retail.android.cun.uikit.toolbar.view.CunMenuProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Single-threaded UI helper. The view fields stay null until setupToolbar has run, so any setter
 * called before that fails on a null view.
 */
public class CunToolbar {

    public ListPopupWindow popupWindow;
    public Activity activity;
    public LayoutInflater inflater;
    public Toolbar toolbar;
    public View separateView;
    public CunIconTextView navigationView;
    public TextView titleView;
    /**
     * Insertion-ordered map from each action-bar item to its data. Once the overflow exists it
     * also holds the "more" entry, so its size stays at or above MAX_ALWAYS_COUNT.
     */
    public LinkedHashMap<MenuItem, CunMenuItemData> alwaysMenuItems = new LinkedHashMap<>();
    /**
     * Data shown in the overflow popup, in display order, and handed to the adapter on every
     * change.
     */
    public List<CunMenuItemData> moreItemDatas = new ArrayList<>();
    public CunMenuAdapter adapter;
    public ViewGroup rootView;
    public CunToolbarAttrs toolbarAttrs;
    public CunToolbarAnnotation toolbarAnnotation;

    public MenuItem moreMenuItem;
    /**
     * Counter for menu item ids; because it starts at 1, the first added item gets id and order 2.
     */
    public AtomicInteger itemId = new AtomicInteger(1);
    /**
     * Every menu item is added under this group, which lets clearMenuItem remove them all with one
     * removeGroup call.
     */
    public final int GROUP_ID = 100;
    public final int MAX_ALWAYS_COUNT = 2;

    public CunToolbar(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // The annotation is read by reflection, which works only because CunToolbarAnnotation has
        // RUNTIME retention; a class without it yields null and the attrs defaults are used.
        toolbarAnnotation = activity.getClass().getAnnotation(CunToolbarAnnotation.class);
        adapter = new CunMenuAdapter(activity, this);
        toolbarAttrs = new CunToolbarAttrs();
    }

    public ViewGroup getContentWrapperView(@LayoutRes int contentLayoutId) {
        // The wrapper layout must contain the toolbar, title, navigation and separator ids that
        // setupToolbar looks up.
        rootView = (ViewGroup) inflater.inflate(R.layout.cun_toolbar_content_wrapper, null, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Passing true attaches the inflated content as a child of the wrapper, after the toolbar
        // views that come from the wrapper layout.
        inflater.inflate(contentLayoutId, rootView, true);
        setupToolbar();
        return rootView;
    }

    public ViewGroup getContentWrapperView(View contentView) {
        rootView = (ViewGroup) inflater.inflate(R.layout.cun_toolbar_content_wrapper, null, false);
        rootView.addView(contentView);
        setupToolbar();
        return rootView;
    }

    public ViewGroup getContentWrapperView(View contentView, ViewGroup.LayoutParams params) {
        rootView = (ViewGroup) inflater.inflate(R.layout.cun_toolbar_content_wrapper, null, false);
        rootView.addView(contentView);
        setupToolbar();
        return rootView;
    }

    /**
     * The view lookups have to come first because every setter below dereferences these fields.
     * Annotation values overwrite only title and gravity. The two apply passes then push every
     * stored attribute into the views, so changes made to toolbarAttrs before this call also take
     * effect.
     */
    public final void setupToolbar() {
        toolbar = rootView.findViewById(R.id.cun_actionbar);
        titleView = rootView.findViewById(R.id.cun_toolbar_center_title);
        navigationView = rootView.findViewById(R.id.cun_toolbar_navigation_view);
        separateView = rootView.findViewById(R.id.cun_separate);
        if (toolbarAnnotation != null) {
            parseAnnotation();
        }

        setAnnotationBefore();
        setAnnotationAfter();
        setupDefaultMenu();
    }

    public final void parseAnnotation() {
        toolbarAttrs.title = toolbarAnnotation.title();
        toolbarAttrs.titleGravity = toolbarAnnotation.titleGravity();
    }

    public final void setAnnotationBefore() {
        this.setTitle(toolbarAttrs.title, toolbarAttrs.titleGravity);
        this.setTitleColor(toolbarAttrs.titleTextColor);
        this.setToolbarBackgroundColor(toolbarAttrs.backgroundColor);
        this.showSeparateView(toolbarAttrs.showBottomSeparate);
        this.setSeparateViewColor(toolbarAttrs.separateColor);
        this.setSeparateViewHeight(toolbarAttrs.separateHeight);
        this.setShadowElevation(toolbarAttrs.toolBarShadowElevation);
        this.setPopWindowTitleColor(toolbarAttrs.popWindowTitleColor);
        this.setPopupWindowBackgroundColor(toolbarAttrs.popWindowColor);
        this.setPopupWindowDividerColor(toolbarAttrs.popWindowDividerColor);
    }

    /**
     * Navigation is enabled before the resource id is applied, because setNavigationResId changes
     * the icon only while navigation is enabled. The always colour is set before the more colour,
     * so the "more" item ends up with moreIconColor.
     */
    public final void setAnnotationAfter() {
        this.setNavigationEnable(toolbarAttrs.navigationEnable);
        this.setNavigationResId(toolbarAttrs.navigationResId);
        this.setAlwaysIconColor(toolbarAttrs.alwaysIconColor);
        this.setMoreIconColor(toolbarAttrs.moreIconColor);
    }

    public final void setupDefaultMenu() {
        boolean defaultMenuEnable = toolbarAttrs.defaultMenuEnable;
    }

    /**
     * The fixed id -100 and order 10000 place this item after the regular items, whose order
     * equals their id (2, 3, ...).
     */
    public final MenuItem addAlwaysMoreMenuItem(CunMenuItemData itemData) {
        MenuItem menuItem = toolbar.getMenu().add(GROUP_ID, -100, 10000, itemData.getTitle());
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        CunMenuProvider provider = new CunMenuProvider(activity, this);
        provider.setOnClickListener(itemData.getListener());
        provider.setMenuItem(menuItem);
        provider.setMenuItemData(itemData);
        MenuItemCompat.setActionProvider(menuItem, provider);
        return menuItem;
    }

    /**
     * Example: adding A and B makes action items with ids 2 and 3. Adding C finds the map already
     * at two entries, so C goes to the overflow instead.
     */
    public void addMenuItem(CunMenuItemData itemData) {
        Menu menu = toolbar.getMenu();
        if (alwaysMenuItems.size() >= MAX_ALWAYS_COUNT) {
            Log.d("CunToolbarHelper", "toolbar always size > 2");
            addMoreMenuItem(itemData);
            return;
        }
        // incrementAndGet is read back with get, so the id and the sort order are the same number
        // and items keep the order in which they were added.
        MenuItem menuItem = menu.add(GROUP_ID, itemId.incrementAndGet(), itemId.get(), itemData.getTitle());
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        CunMenuProvider provider = new CunMenuProvider(activity, this);
        provider.setOnClickListener(itemData.getListener());
        provider.setMenuItem(menuItem);
        provider.setMenuItemData(itemData);
        MenuItemCompat.setActionProvider(menuItem, provider);
        alwaysMenuItems.put(menuItem, itemData);
    }

    public void addMoreMenuItem(CunMenuItemData itemData) {
        // Only the first overflow entry builds the "more" item. Later calls just append to the
        // list.
        if (moreMenuItem == null) {
            if (alwaysMenuItems.size() >= MAX_ALWAYS_COUNT) {
                Log.d("CunToolbarHelper", "toolbar always size > 2");
                Menu menu = toolbar.getMenu();
                // The highest id belongs to the most recently added action item. In the example, B
                // (id 3) is taken off the bar and its data becomes the first overflow row, before
                // C.
                MenuItem oldMenuItem = menu.findItem(itemId.get());
                menu.removeItem(oldMenuItem.getItemId());
                moreItemDatas.add(alwaysMenuItems.get(oldMenuItem));
            }
            CunMenuItemData data = CunMenuItemData.newBuilder()
                    .setIconId(R.drawable.cun_toolbar_more)
                    .setTitle("更多")
                    .setListener(new CunMenuOnClickListener() {
                        @Override
                        public void onClick(View view, CunMenuItemData itemData) {
                            onOverflowClicked(view);
                        }
                    }).build();
            // The "more" item is a normal action item whose click opens the popup anchored at the
            // clicked view.
            moreMenuItem = addAlwaysMoreMenuItem(data);
            alwaysMenuItems.put(moreMenuItem, data);
        }
        moreItemDatas.add(itemData);
        // The adapter receives the same list instance every time, so the popup always reflects
        // moreItemDatas.
        adapter.setData(moreItemDatas);
    }

    public void clearMenuItem() {
        // Removing the group also removes the "more" item. Resetting the counter makes the next
        // added item get id 2 again.
        toolbar.getMenu().removeGroup(GROUP_ID);
        alwaysMenuItems.clear();
        moreMenuItem = null;
        moreItemDatas.clear();
        itemId.set(1);
        if (popupWindow != null) {
            popupWindow.dismiss();
            // Dropping the popup forces the next overflow click to build a new one with the
            // current colours.
            popupWindow = null;
        }

    }

    /**
     * Builds the popup lazily on first use and only re-anchors it afterwards. The popup is 198dp
     * wide, shifted 6dp right and 6dp up, and as tall as its rows. The divider is styled after
     * show() because ListPopupWindow creates its list view only when it is shown.
     */
    public final void onOverflowClicked(@NonNull final View view) {

        if (view == null) {
            return;
        }
        if (null == popupWindow) {
            popupWindow = new ListPopupWindow(activity, null, -1, -1);
            popupWindow.setAnchorView(view);
            popupWindow.setModal(true);
            popupWindow.setVerticalOffset(CunToolbarUtil.dip2px(activity, -6));
            popupWindow.setHorizontalOffset(CunToolbarUtil.dip2px(activity, 6));

            popupWindow.setAdapter(adapter);
            int width = CunToolbarUtil.dip2px(activity, 198);
            popupWindow.setWidth(width);
            /*高度自适应，多少条item就显示多高*/
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            // popWindowColor, if set, tints the background; Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            if (!TextUtils.isEmpty(toolbarAttrs.popWindowColor)) {
                popupWindow.setBackgroundDrawable(CunToolbarUtil.setDrawableByTint(activity.getResources().getDrawable(R.drawable.cun_toolbar_bg), Color.parseColor(toolbarAttrs.popWindowColor)));
            } else {
                popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.cun_toolbar_bg));
            }

            popupWindow.setListSelector(activity.getResources().getDrawable(R.drawable.cun_toolbar_menu_item_selector));
        } else {
            // A reused popup may be opened from a new view, for example after the menu was
            // rebuilt, so gravity and anchor are reset each time.
            popupWindow.setDropDownGravity(Gravity.NO_GRAVITY);
            popupWindow.setAnchorView(view);
        }
        if (null != popupWindow && !popupWindow.isShowing()) {
            popupWindow.show();
        }
        ListView listView = popupWindow.getListView();
        if (listView != null) {
            if (!TextUtils.isEmpty(toolbarAttrs.popWindowDividerColor)) {
                listView.setDivider(CunToolbarUtil.setDrawableByTint(activity.getResources().getDrawable(R.drawable.cun_toolbar_list_divider), Color.parseColor(toolbarAttrs.popWindowDividerColor)));
            } else {
                listView.setDivider(activity.getResources().getDrawable(R.drawable.cun_toolbar_list_divider));
            }
            // 0.5dp converted to pixels, giving a hairline divider between rows.
            listView.setDividerHeight(CunToolbarUtil.dip2px(activity, 0.5f));
            listView.setVerticalScrollBarEnabled(false);
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

    }

    public TextView getTitleView() {
        return titleView;
    }

    public void dissMissPopWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public Toolbar getCunToolbar() {
        return toolbar;
    }

    /**
     * The toolbar's own title is cleared and the separate titleView shows the text. A Center
     * gravity centres the view; any other value aligns it left and vertically centred, with a 20dp
     * left margin. The title view must sit directly in the Toolbar, because its layout params are
     * cast to Toolbar.LayoutParams.
     */
    public void setTitle(CharSequence title, CunTitleGravity titleGravity) {
        toolbarAttrs.title = title;
        toolbarAttrs.titleGravity = titleGravity;
        toolbar.setTitle(null);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        if (titleGravity == CunTitleGravity.Center) {
            Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) titleView.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            titleView.setLayoutParams(layoutParams);
        } else {
            Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) titleView.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            layoutParams.leftMargin = CunToolbarUtil.dip2px(activity, 20);
            titleView.setLayoutParams(layoutParams);
        }
    }

    /**
     * An empty or null colour leaves the current colour and the stored attribute unchanged; the
     * same rule holds for the other colour setters.
     */
    public void setTitleColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        toolbarAttrs.titleTextColor = color;
        titleView.setTextColor(Color.parseColor(color));
    }

    public void setToolbarBackgroundColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        toolbarAttrs.backgroundColor = color;
        toolbar.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * The default back icon is set only when the view was hidden, so a custom icon already shown
     * survives repeated enable calls. The click handler finishes the activity.
     */
    public void setNavigationEnable(boolean enable) {
        toolbarAttrs.navigationEnable = enable;
        if (enable) {
            if (navigationView.getVisibility() == View.GONE) {
                navigationView.setImageResource(R.drawable.cun_toolbar_back);
                navigationView.updateIconColor(toolbarAttrs.alwaysIconColor);
            }
            navigationView.setVisibility(View.VISIBLE);
            navigationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.finish();
                }
            });
        } else {
            navigationView.setVisibility(View.GONE);
            navigationView.setOnClickListener(null);
        }
    }

    @SuppressLint("ResourceType")
    public void setNavigationResId(@DrawableRes int resId) {
        //如果resId 为0的话，就使用默认的。否则就使用设置的resId
        if(resId < 0){
            return;
        }
        toolbarAttrs.navigationResId = resId;
        if( toolbarAttrs.navigationEnable && resId > 0){
            navigationView.setImageResource(resId);
            navigationView.updateIconColor(toolbarAttrs.alwaysIconColor);
        }
    }

    public void setNavigationIconUrl(String iconUrl){
            navigationView.setIconByUrl(iconUrl);
            navigationView.updateIconColor(toolbarAttrs.alwaysIconColor);
    }

    public void setNavigationDrawable(Drawable drawable){
        if(toolbarAttrs.navigationEnable && drawable != null){
            if(!TextUtils.isEmpty(toolbarAttrs.alwaysIconColor)){
                // The tint is applied to the drawable object passed in, before it is handed to the
                // view.
                CunToolbarUtil.setDrawableByTint(drawable, Color.parseColor(toolbarAttrs.alwaysIconColor));
            }
            navigationView.setImageDrawable(drawable);
        }
    }

    public void setNavigationListener(View.OnClickListener listener){
        // Ignored while navigation is disabled; a later setNavigationEnable(true) replaces this
        // listener with the finish handler.
        if( toolbarAttrs.navigationEnable && listener != null){
            navigationView.setOnClickListener(listener);
        }
    }

    public void setAlwaysIconColor(String iconColor) {
        if (TextUtils.isEmpty(iconColor)) {
            return;
        }
        toolbarAttrs.alwaysIconColor = iconColor;
        //由于更多用的使用默认的icon，因此使用下面代码改变颜色有效
        CunToolbarUtil.setDrawableByTint(toolbar.getOverflowIcon(), Color.parseColor(iconColor));
        navigationView.updateIconColor(iconColor);
        for (MenuItem menuItem : alwaysMenuItems.keySet()) {
            // Every item in the map was given a CunMenuProvider by addMenuItem or
            // addAlwaysMoreMenuItem, so the cast holds.
            CunMenuProvider provider = (CunMenuProvider) MenuItemCompat.getActionProvider(menuItem);
            provider.iconColorUpdate(iconColor);
        }
    }

    public void setMoreIconColor(String iconColor) {
        if (TextUtils.isEmpty(iconColor)) {
            return;
        }
        toolbarAttrs.moreIconColor = iconColor;
        // Only the "more" item is recoloured here. Overflow rows are redrawn by the adapter, and
        // only while the popup is visible.
        if (moreMenuItem != null) {
            CunMenuProvider provider = (CunMenuProvider) MenuItemCompat.getActionProvider(moreMenuItem);
            provider.iconColorUpdate(iconColor);
        }
        if (popupWindow != null && popupWindow.isShowing() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setPopupWindowBackgroundColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        toolbarAttrs.popWindowColor = color;
        // Tints the existing popup background in place. A popup not yet built picks the stored
        // colour up in onOverflowClicked.
        if(popupWindow != null ){
            CunToolbarUtil.setDrawableByTint(popupWindow.getBackground(), Color.parseColor(color));
        }
        if (popupWindow != null && popupWindow.isShowing() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setPopupWindowDividerColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        toolbarAttrs.popWindowDividerColor = color;
        if (popupWindow != null && popupWindow.getListView() != null) {
            ListView listView = popupWindow.getListView();
            listView.setDivider(CunToolbarUtil.setDrawableByTint(listView.getDivider(), Color.parseColor(color)));
        }
    }

    public void setPopWindowTitleColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        toolbarAttrs.popWindowTitleColor = color;
        if (popupWindow != null && popupWindow.isShowing() && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The separator follows the toolbar: it is hidden with it, and on show it returns only if
     * showBottomSeparate is set.
     */
    public void showToolbar(boolean isShow) {
        toolbarAttrs.showToolbar = isShow;
        toolbar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            separateView.setVisibility(toolbarAttrs.showBottomSeparate ? View.VISIBLE : View.GONE);
        } else {
            separateView.setVisibility(View.GONE);
        }
    }

    public void showSeparateView(boolean isShow) {
        toolbarAttrs.showBottomSeparate = isShow;
        separateView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setSeparateViewColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        toolbarAttrs.separateColor = color;
        separateView.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * The height is in pixels, and negative values are clamped to 0. If the view has no layout
     * params yet, new match-parent ones are created.
     */
    public void setSeparateViewHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        toolbarAttrs.separateHeight = height;
        ViewGroup.LayoutParams params = separateView.getLayoutParams();
        if (params != null) {
            params.height = height;
        } else {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        separateView.setLayoutParams(params);
    }

    public void setShadowElevation(int elevation) {
        toolbarAttrs.toolBarShadowElevation = elevation;
        // ViewCompat applies the elevation in pixels.
        ViewCompat.setElevation(toolbar, elevation);
    }

    public CunToolbarAttrs getCunToolbarAttrs() {
        return toolbarAttrs;
    }
}
