/*
 * Shows a toast from any thread. The message is wrapped in a Runnable, which runs at once when the
 * caller is on the main looper and is otherwise posted to a new Handler on that looper.
 */
package com.prilatia.store.retail.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.prilatia.store.retail.framework.AppContext;

/**
 * Toast工具：任意线程可调用，在主线程显示
 */
public class ToastUtils {

    public static void show(CharSequence msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        show(AppContext.getContext().getString(resId));
    }

    public static void show(final CharSequence msg, final int duration) {
        // A null or empty message, or a missing application context, shows nothing and posts
        // nothing.
        if (TextUtils.isEmpty(msg) || AppContext.getContext() == null) {
            return;
        }
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContext.getContext(), msg, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
