/*
 * Static helpers for media code: closing several Closeable objects with failures only logged, and
 * checking whether a string is an http or https link.
 */
package com.prilatia.store.retail.android.cun.foundation.media.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.prilatia.store.retail.framework.service.Logger;

import java.io.Closeable;
import java.util.Locale;

/**
 * 简单的通用方法
 */
public final class SimpleMethodUtils {

    public SimpleMethodUtils() {
        throw new IllegalStateException("shouldn't init instance!");
    }

    /**
     * 关闭流，null 会被跳过，关闭失败只记录日志
     */
    public static void closeAutoCloseable(@Nullable Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        // Each close has its own try, so one failure does not stop the rest from closing.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }
    }

    /**
     * 是否为 http(s) 链接（忽略大小写）
     */
    public static boolean isHttpUrl(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
