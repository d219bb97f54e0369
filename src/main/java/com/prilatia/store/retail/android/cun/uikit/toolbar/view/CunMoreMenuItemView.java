/*
 * A horizontal row for the overflow menu, inflated from cun_toolbar_more_item, holding an icon
 * view and a title TextView. Icon setters pass through to the CunIconTextView. The title and its
 * color are set on the TextView directly.
 */
package com.prilatia.store.retail.android.cun.uikit.toolbar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.R;

public class CunMoreMenuItemView extends LinearLayout {

    private Context context;
    private View root;
    private CunIconTextView iconTextView;
    private TextView textView;
    private OnClickListener onClickListener;

    public CunMoreMenuItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public CunMoreMenuItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CunMoreMenuItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        // The orientation is set before inflating, so the inflated children lay out side by side
        // in this LinearLayout.
        this.setOrientation(LinearLayout.HORIZONTAL);
        root = LayoutInflater.from(context).inflate(R.layout.cun_toolbar_more_item, this, true);
        iconTextView = root.findViewById(R.id.cun_toolbar_icon_textview);
        textView = root.findViewById(R.id.cun_toolbar_text);
    }

    /**
     * The listener is stored in a field and also registered on the row, so the whole row responds
     * to taps.
     */
    public void setInnerOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        this.setOnClickListener(onClickListener);
    }

    /**
     * 图标URL地址
     *
     * @param iconUrl
     */
    public void setIconByUrl(String iconUrl) {
        iconTextView.setIconByUrl(iconUrl);
    }

    /**
     * 文本内容
     *
     * @param title
     */
    public void setTitle(CharSequence title) {
        // The title view is made visible whenever a title is set, even an empty one. Until this is
        // called, it keeps the visibility given in the layout.
        textView.setText(title);
        textView.setVisibility(View.VISIBLE);
    }


    /**
     * 图标ID
     *
     * @param resId
     */
    public void setImageResource(@DrawableRes int resId) {
        iconTextView.setImageResource(resId);
    }

    /**
     * Takes a resolved color int, unlike updateIconColor, which takes a string to parse.
     */
    public void setTitleColor(@ColorInt int titleColor) {
        this.textView.setTextColor(titleColor);
    }

    /**
     * An empty string is ignored, and a malformed one throws from Color.parseColor inside
     * CunIconTextView.
     */
    public void updateIconColor(String iconColor) {
        iconTextView.updateIconColor(iconColor);
    }
}
