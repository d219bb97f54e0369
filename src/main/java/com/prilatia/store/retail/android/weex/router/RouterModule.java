/*
 * Exposes a JavaScript-callable "router" method to Weex pages under the module name
 * "BundlePlatform". It hands the URL and the page's Android context to BundlePlatform.route, then
 * reports the result back to the script as the string "success" or "fail".
 */
package com.prilatia.store.retail.android.weex.router;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.sankuai.waimai.router.core.OnCompleteListener;
import com.sankuai.waimai.router.core.UriRequest;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.prilatia.store.retail.framework.BundlePlatform;

@WeexModule(name = RouterModule.MODULE_NAME)
public class RouterModule extends WXModule{
    public static final String MODULE_NAME = "BundlePlatform";


    /**
     * Runs on the UI thread. When the URL is empty or no Weex instance is attached, nothing is
     * routed and the callback is never invoked, so the script gets no reply.
     */
    @JSMethod(uiThread = true)
    public void router(String url, JSCallback callback){


        if(!TextUtils.isEmpty(url) && mWXSDKInstance != null){
            BundlePlatform.route(mWXSDKInstance.getContext(), url, new OnCompleteListener() {
                @Override
                public void onSuccess(@NonNull UriRequest uriRequest) {
                    if(callback != null){
                        callback.invoke("success");
                    }

                }

                @Override
                public void onError(@NonNull UriRequest uriRequest, int i) {
                    if(callback != null){
                        callback.invoke("fail");
                    }
                }
            });
        }
    }
}
