// Stand-in for the PHA SDK's web view factory interface (not served).
package com.taobao.pha.core.ui.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface IWebViewFactory {
    IWebView createWebView(@NonNull Context context, @Nullable String url, Map<String, Object> params);
}
