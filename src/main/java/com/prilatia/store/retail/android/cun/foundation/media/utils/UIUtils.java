package com.prilatia.store.retail.android.cun.foundation.media.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.IdRes;

/**
 * UI 相关
 */
public final class UIUtils {

    /**
     * 使用此方法替代 {@link View#findViewById(int)}
     *
     * <ul>
     *     <li>
     *         此方法基于 {@link View} 泛型，调用者无需手动进行强制类型转换
     *     </li>
     * </ul>
     */
    public static <T extends View> T findView(final View parent, @IdRes final int viewId) {
        // The cast to T is unchecked; a wrong type fails at the caller with a ClassCastException.
        return parent.findViewById(viewId);
    }

    /**
     * 获取资源文件
     */
    public static Drawable getDrawable(Context context, int resId) {
        // This two-argument getDrawable needs API 21, and it uses no theme.
        return context.getResources().getDrawable(resId, null);
    }
}
