/*
 * Fastjson model of the launch-ad reply. Its data field maps keys to ad objects, and getImage
 * extracts the first image of the first entry. Each step returns null on missing or empty input,
 * so a caller gets either an ImageRes with a non-empty image or null.
 */
package com.prilatia.store.retail.android.main.ad;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

@Keep
public class AdResponse {

    public JSONObject data;

    /**
     * Reads the first entry of {@code data} as an {@link AdInfo} and returns its first image, if any.
     */
    public ImageRes getImage() {
        // An empty object is an answer without an ad, like a missing one.
        if (data == null || data.isEmpty()) {
            return null;
        }
        // Takes the first key only.
        String firstKey = data.keySet().iterator().next();
        if (TextUtils.isEmpty(firstKey)) {
            return null;
        }
        AdInfo adInfo = JSON.parseObject(data.getJSONObject(firstKey).toString(), AdInfo.class);
        if (adInfo == null) {
            return null;
        }
        ImageRes resource = adInfo.getFirstContentList();
        return (resource == null || TextUtils.isEmpty(resource.image))
                ? null
                : resource;
    }

    @Keep
    public static class AdInfo {
        public String taskId;
        public String number;
        public String name;
        public String resourceId;
        public List<String> contentList;
        public String code;

        /**
         * Only the first entry of contentList is read; that entry is itself a JSON string, which
         * is parsed into ImageRes.
         */
        public ImageRes getFirstContentList() {
            if (contentList == null || contentList.isEmpty()) {
                return null;
            }
            String content = contentList.get(0);
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            try {
                return JSON.parseObject(content, ImageRes.class);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    @Keep
    public static class ImageRes {
        public String image;
        public String title;
    }
}
