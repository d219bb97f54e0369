/*
 * Gives Weex pages two popup actions. dismiss posts a CunWeexPopupMessage through BundlePlatform.
 * doShare copies an optional "taoPassword" to the clipboard and posts a ShareImgFileMsg carrying
 * the share channel and file path.
 */
package com.prilatia.store.retail.android.weex.module;

import android.content.Context;
import android.text.ClipboardManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.prilatia.store.retail.android.cun.foundation.ShareImgFileMsg;
import com.prilatia.store.retail.android.weex.dialog.CunWeexPopupMessage;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.utils.ToastUtils;

public class CunWeexPopupModule extends WXModule {

    @JSMethod(uiThread = true)
    public void dismiss(String json, JSCallback callback) {
        BundlePlatform.postMessage(new CunWeexPopupMessage());
        // The callback is optional. When it is present it receives "success", since posting gives
        // no result to report.
        if (callback != null) {
            callback.invoke("success");
        }
    }


    @JSMethod(uiThread = true)
    public void doShare(JSONObject text, JSCallback callback) {
        // The clipboard copy and the share are independent. A payload with only taoPassword copies
        // the text and still shows the empty-data toast, because channel and path are missing.
        if (text.containsKey("taoPassword")) {
            ClipboardManager cmb = (ClipboardManager) mWXSDKInstance.getContext().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            cmb.setText(
                    text.getString("taoPassword")
            );
            ToastUtils.show("复制成功\n去粘贴给朋友们吧!");
        }
        if (text.containsKey("channel") && text.containsKey("path")) {

            // Both keys must be present, for example {channel: 1, path: "/x.png"}. getIntValue
            // converts channel to an int.
            BundlePlatform.postMessage(new ShareImgFileMsg(text.getIntValue("channel"),
                    text.getString("path")));
        } else {
            ToastUtils.show("数据为空，唤起应用分享失败");
        }
    }

}
