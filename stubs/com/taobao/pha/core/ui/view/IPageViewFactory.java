// Stand-in for the PHA SDK's page view factory interface (not served).
package com.taobao.pha.core.ui.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.model.PageModel;

import java.util.Map;

public interface IPageViewFactory {
    IPageView createPageView(@NonNull AppController appController, @NonNull PageModel model, @Nullable String pageType,
                             @Nullable Map<String, Object> pageOptions);
}
