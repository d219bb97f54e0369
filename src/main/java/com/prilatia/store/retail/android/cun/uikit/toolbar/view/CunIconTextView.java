/*
 * A frame with two children for a toolbar icon: an image, and a text view for icon-font glyphs or
 * plain text. showImageView makes exactly one of the two visible. init inflates the layout and
 * finds both children, so it must run before any setter; every constructor ensures this.
 * setIconByUrl picks a loader from the URL scheme, and every handled branch ends by switching
 * visibility. updateIconColor then colors both children, so the color holds whichever one is
 * showing.
 */
package com.prilatia.store.retail.android.cun.uikit.toolbar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.foundation.media.PhotoMediaService;
import com.prilatia.store.retail.android.cun.uikit.toolbar.CunToolbarUtil;
import com.prilatia.store.retail.android.cun.uikit.toolbar.type.CunMenuIconType;
import com.prilatia.store.retail.android.cun.uikit.toolbar.type.CunMenuSchemeType;
import com.prilatia.store.retail.framework.BundlePlatform;

public class CunIconTextView extends FrameLayout {

    private Context context;
    private ImageView imageView;
    private CunIconFontTextView iconFontTextView;


    public CunIconTextView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public CunIconTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CunIconTextView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * The findViewById lookups rely on ids inside cun_toolbar_image_text_view, so they must come
     * after the inflate.
     */
    public void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cun_toolbar_image_text_view, this, true);
        imageView = findViewById(R.id.cun_toolbar_image);
        iconFontTextView = findViewById(R.id.cun_toolbar_iconfont);
    }

    /**
     * 根据URL地址加载对应的图标信息
     *
     * @param iconUrl
     */
    public void setIconByUrl(String iconUrl) {
        // A null or empty URL leaves the current icon and visibility untouched.
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        try {
            Uri uri = Uri.parse(iconUrl);
            String scheme = uri.getScheme();
            String iconName = iconUrl.substring((scheme + "://").length());
            switch (scheme) {
                case CunMenuSchemeType.SCHEME_LOCAL: {
                    // Builds a drawable name from ICON_PREFIX and the icon name, for example
                    // "cun_toolbar_share", and resolves it in the app's own package.
                    int resId = context.getResources().getIdentifier(CunMenuIconType.ICON_PREFIX + iconName, "drawable", context.getPackageName());
                    imageView.setImageResource(resId);
                    showImageView(true);
                    break;
                }
                case CunMenuSchemeType.SCHEME_HTTP:
                case CunMenuSchemeType.SCHEME_HTTPS: {
                    // The full URL, scheme included, is handed to the photo service together with
                    // imageView as the target.
                    BundlePlatform.getService(PhotoMediaService.class).loadPhoto(iconUrl,imageView);
                    showImageView(true);
                    break;
                }
                case CunMenuSchemeType.SCHEME_BASE64: {
                    imageView.setImageDrawable(CunToolbarUtil.base64ToBitmap(context, iconName));
                    showImageView(true);
                    break;
                }
                case CunMenuSchemeType.SCHEME_ICONFONT: {
                    iconFontTextView.setText(CunToolbarUtil.getIconFontId(iconName));
                    // getDimension already returns pixels, so the unit is PX to avoid scaling
                    // twice. Glyphs use the icon size, while the text branch below uses a separate
                    // text size.
                    iconFontTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cun_toolbar_icon_size));
                    showImageView(false);
                    break;
                }
                case CunMenuSchemeType.SCHEME_TEXT: {
                    iconFontTextView.setText(iconName);
                    iconFontTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cun_toolbar_navigation_iconfont_text_size));
                    showImageView(false);
                    break;
                }
                // An unknown scheme changes nothing, not even which child is visible.
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("CunToolbar", "uri parse error", e);
        }
    }

    /**
     * The explicit image setters also switch visibility to the image child.
     */
    public void setImageResource(@DrawableRes int resId) {
        imageView.setImageResource(resId);
        showImageView(true);
    }

    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        showImageView(true);
    }

    public void showImageView(boolean isImageView) {
        if (isImageView) {
            imageView.setVisibility(View.VISIBLE);
            iconFontTextView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.GONE);
            iconFontTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty color returns early. Otherwise the string goes through Color.parseColor, which
     * throws IllegalArgumentException on a malformed value, and nothing here catches it.
     */
    public void updateIconColor(String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            // This tints only the drawable present now. A drawable set later by another icon call
            // needs this method called again.
            CunToolbarUtil.setDrawableByTint(drawable, Color.parseColor(colorStr));
        }
        iconFontTextView.setTextColor(Color.parseColor(colorStr));
    }
}
