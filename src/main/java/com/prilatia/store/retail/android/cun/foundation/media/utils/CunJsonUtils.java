/*
 * Maps the mode field of a photo-selection request to an int code: 1 for camera, 2 for photo, 0
 * otherwise.
 */
package com.prilatia.store.retail.android.cun.foundation.media.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

/**
 * 用于 JSON 相关的工具方法
 */
public final class CunJsonUtils {

    public CunJsonUtils() { throw new IllegalStateException("shouldn't init instance"); }

    /**
     * 解析选择照片的 mode 参数
     *
     * @param jobj 输入的 JSONObject
     * @return     0 为默认，1 为相机，2 为相册
     */
    public static int parseSelectPhotoMode(@Nullable JSONObject jobj) {
        if (jobj == null || jobj.size() == 0) {
            return 0;
        }

        String modeValueUnsafe = jobj.getString("mode");
        if (TextUtils.isEmpty(modeValueUnsafe)) {
            return 0;
        }

        // Lower-casing makes the match case-insensitive, so CAMERA and Camera both give 1; a null
        // or empty object, an empty mode or any other word gives 0.
        modeValueUnsafe = modeValueUnsafe.toLowerCase();

        if ("camera".equals(modeValueUnsafe)) {
            return 1;
        }

        if ("photo".equals(modeValueUnsafe)) {
            return 2;
        }

        return 0;
    }

}
