/*
 * Shares text from a web page through the system share chooser. The content is chosen by priority,
 * in the order page URL, text, then image URLs. Image URLs are joined into one text line and never
 * sent as images.
 */
package com.prilatia.store.retail.android.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.framework.browser.api.YPWebApi;
import com.prilatia.store.retail.framework.utils.ToastUtils;

/**
 * 分享
 */
public class CunShare extends YPWebApi {
    /**
     * 系统分享(不一定是微信分享)
     */
    @JavascriptInterface
    public void startSystemShare(JSONObject object, WVCallBackContext callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String url = object.getString("pageUrl");
        String content = object.getString("text");
        JSONArray images = object.getJSONArray("imageUrls");
        // Only the first non-empty source is shared: with both pageUrl and text present, the text
        // is ignored.
        if (!TextUtils.isEmpty(url)) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, url);
        } else if (!TextUtils.isEmpty(content)) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content);
        } else if (images != null && !images.isEmpty()) {
            //图片地址以逗号拼接后作为文本分享
            intent.setType("text/plain");
            // For imageUrls ["a.jpg","b.jpg","c.jpg"] the shared text is "a.jpg,b.jpg,c.jpg", with
            // no comma after the last entry.
            StringBuilder sb = new StringBuilder();
            for (int i = 0, size = images.size(); i < size; i++) {
                sb.append(images.getString(i));
                if (i != size - 1) {
                    sb.append(",");
                }
            }
            intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        } else {
            ToastUtils.show("未读取到分享内容");
            return;
        }
        // With no Activity available the chooser is not shown.
        Activity activity = getActivity();
        if (activity != null) {
            try {
                activity.startActivity(Intent.createChooser(intent, "选择分享方式"));
            } catch (Exception e) {
                ToastUtils.show("分享失败，请稍后重试");
            }
        }
        // Success is reported whenever some content was found, whether or not the chooser was
        // shown or started.
        callback.success();
    }
}
