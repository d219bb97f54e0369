/*
 * Static helpers for the toolbar that take what they need as arguments and keep no state: dp to px
 * conversion, decoding a base64 or data-URI image into a drawable, turning an iconfont code point
 * into its glyph, and tinting a drawable.
 */
package com.prilatia.store.retail.android.cun.uikit.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

/**
 * Small helpers of the toolbar: sizes, icon decoding and tinting.
 */
public class CunToolbarUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounded half away from zero, so -6dp stays as negative as +6dp is positive.
        return (int) (dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5f));
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * Decodes a base64 image, with or without a "data:image/png;base64," prefix. Returns null
     * when the data is not a decodable image.
     */
    public static Drawable base64ToBitmap(Context context, String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        String data = base64;
        int comma = data.indexOf(',');
        // The header is removed only when the string starts with "data:", so a comma elsewhere is
        // left to Base64.
        if (data.startsWith("data:") && comma >= 0) {
            data = data.substring(comma + 1);
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are not an image, and Base64.decode
            // throws IllegalArgumentException for bad input; both end in null.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The glyph of an iconfont code point, given as "e601", "0xe601", "&#xe601;" or "\ue601".
     * Any other name is returned as it is.
     */
    public static String getIconFontId(String iconName) {
        if (TextUtils.isEmpty(iconName)) {
            return "";
        }
        String code = iconName.trim();
        if (code.startsWith("&#x") && code.endsWith(";")) {
            code = code.substring(3, code.length() - 1);
        } else if (code.startsWith("0x") || code.startsWith("\\u")) {
            code = code.substring(2);
        }
        // Any four or five hex digits are converted, so a plain name such as "face" also becomes a
        // glyph; five digits give a code point above the BMP, which toChars returns as a surrogate
        // pair.
        if (code.matches("[0-9a-fA-F]{4,5}")) {
            return new String(Character.toChars(Integer.parseInt(code, 16)));
        }
        return iconName;
    }

    /**
     * Tints the drawable in place and returns it; null stays null.
     */
    public static Drawable setDrawableByTint(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        // mutate() keeps the tint from reaching other drawables that share this one's state.
        drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }
}
