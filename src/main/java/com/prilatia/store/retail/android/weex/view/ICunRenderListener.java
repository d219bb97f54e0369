/*
 * Adds a raw bundle download callback to Weex render listener callbacks.
 */
package com.prilatia.store.retail.android.weex.view;

import com.taobao.weex.IWXRenderListener;

public interface ICunRenderListener extends IWXRenderListener {
    void onJsBundleDownload(byte[] bytes);
}
