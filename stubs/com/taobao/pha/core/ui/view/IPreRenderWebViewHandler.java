// Stand-in for the PHA SDK's prerendered web view handler interface (not served).
package com.taobao.pha.core.ui.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.model.PageModel;

import java.util.Map;

public interface IPreRenderWebViewHandler {
    IWebView getPrerenderWebView(@NonNull AppController appController, @NonNull PageModel pageModel, @Nullable String cdnID,
                                 Map<String, String> options);
}
