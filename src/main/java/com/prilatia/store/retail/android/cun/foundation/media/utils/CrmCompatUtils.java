/*
 * Builds a download link for a stored media file. A key that is already an http link is returned
 * unchanged. Otherwise the key, file name, extension, compress flag and optional size go into a
 * map with the login session id as sign. The map is serialized to JSON, Base64-encoded,
 * URL-encoded and appended as the token query value of a fixed download address.
 */
package com.prilatia.store.retail.android.cun.foundation.media.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.login4android.Login;
import com.prilatia.store.retail.android.cun.foundation.util.Base64;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于暂时兼容老版本的 CRM 相关 API
 */
public final class CrmCompatUtils {

    public static final String TAG = "CrmCompatUtils";

    /**
     * Throws on construction, so the class is reached only through its static members.
     */
    public CrmCompatUtils() { throw new IllegalStateException("shouldn't init instance!"); }

    /**
     * 生成动态图片链接
     *
     * @param ossKey         OSS 文件 key，若已是 http 链接则直接返回
     * @param fileName       filename
     * @param fileExt        .jpg 等
     * @param shouldCompress 是否是缩放图
     * @param width          要显示的图片宽度
     * @param height         要显示的图片高度
     * @return 带 token 参数的下载链接
     */
    @SuppressWarnings("WeakerAccess")
    public static String getDynamicUrl(String ossKey, String fileName, String fileExt, boolean  shouldCompress, int width, int height) {

        if (SimpleMethodUtils.isHttpUrl(ossKey)) {
            return ossKey;
        }

        Map<String, Object> paramsMapTemp = new HashMap<>();
        paramsMapTemp.put("check", "token");
        String token = Login.getSid();

        // An empty session id fails fast only in debug builds; in release the empty value is still
        // sent as the sign entry.
        if (TextUtils.isEmpty(token) && AppUtils.isDebugMode()) {
            throw new IllegalStateException("the access token shouldn't be empty!");
        }

        paramsMapTemp.put("sign", token);

        paramsMapTemp.put("from", "tfs");//标识符，目前所有图片access都传递tfs
        paramsMapTemp.put("fileId", ossKey);//oss key

        paramsMapTemp.put("fileName", fileName);

        paramsMapTemp.put("fileExt", fileExt);//后缀名.jpg
        paramsMapTemp.put("isImageCompress", shouldCompress);//是否是缩放图

        // Size entries are sent only for compressed images; with shouldCompress false, width and
        // height are ignored.
        if (shouldCompress) {
            paramsMapTemp.put("width", width);//要显示的图片
            paramsMapTemp.put("height", height);
        }

        // If UTF-8 encoding fails, the link falls back to this prefix with an empty token.
        String urlStr = "https://media-host.example/secfile/download.do?token=";
        try {
            urlStr = "https://media-host.example/secfile/download.do?token=" + URLEncoder.encode(Base64.encode(JSON.toJSONString(paramsMapTemp).getBytes()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "URLEncoder.encode error", e);
        }

        return urlStr;
    }

}
