/*
 * A toolbar action item: an inflated layout with a CunIconTextView for the icon and a TextView for
 * a message count. Icon calls pass straight through to the CunIconTextView. Clicks are handled on
 * the whole item rather than on the icon alone.
 */
package com.prilatia.store.retail.android.cun.uikit.toolbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.R;

/**
 * 默认的Item样式
 */
public class CunMenuItemView extends FrameLayout {


    private Context context;
    private View root;
    private CunIconTextView iconTextView;
    private TextView messageView;

    public CunMenuItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CunMenuItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CunMenuItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor runs this. The lookups depend on ids in cun_toolbar_item, so they must
     * follow the inflate.
     */
    public void initView(Context context) {
        this.context = context;
        root = LayoutInflater.from(context).inflate(R.layout.cun_toolbar_item, this, true);
        iconTextView = root.findViewById(R.id.cun_toolbar_icon_textview);
        messageView = root.findViewById(R.id.cun_toolbar_message);
    }

    /**
     * The listener is registered on the item itself, so a tap anywhere inside it fires.
     */
    public void setInnerOnClickListener(OnClickListener onClickListener) {
        this.setOnClickListener(onClickListener);
    }


    /**
     * 设置icon根据 Drawable
     *
     * @param resId
     */
    public void setImageResource(@DrawableRes int resId) {
        iconTextView.setImageResource(resId);
    }

    /**
     * 修改icon的颜色
     *
     * @param colorStr
     */
    public void updateIconColor(String colorStr) {
        // An empty color leaves the icon as it is, following CunIconTextView's early return.
        iconTextView.updateIconColor(colorStr);
    }

    public void setIconByUrl(String iconUrl) {
        iconTextView.setIconByUrl(iconUrl);
    }

    /**
     * Shows the number as text, so 0 appears as "0". The message view's visibility is not changed
     * here.
     */
    public void setMessageNum(int num) {
        messageView.setText(num + "");
    }
}
