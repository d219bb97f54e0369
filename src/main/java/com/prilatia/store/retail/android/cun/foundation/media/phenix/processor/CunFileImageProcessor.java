/*
 * Loads a local image for a scheme URL by turning the URL into an IPhotoIdBean when constructed,
 * and then, in process, streaming that bean's original photo data back as ResponseData. A missing
 * or unreadable photo gives null in release builds and an IOException in debug builds.
 */
package com.prilatia.store.retail.android.cun.foundation.media.phenix.processor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.phenix.entity.ResponseData;
import com.prilatia.store.retail.android.cun.foundation.media.bean.PhotoIdBeanParser;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photo.IPhotoIdBean;
import com.prilatia.store.retail.android.cun.foundation.media.phenix.extend.IExSchemeImageProcessor;
import com.prilatia.store.retail.android.cun.foundation.media.utils.SimpleMethodUtils;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * @description 解析纯本地的图片
 */
public class CunFileImageProcessor implements IExSchemeImageProcessor {

    /**
     * Parsed once in the constructor, so every process call on this instance reads the same photo.
     */
    public final IPhotoIdBean photoIdBean;

    public CunFileImageProcessor(@NonNull String url) {
        photoIdBean = PhotoIdBeanParser.parseToPhotoIdBean(url);
    }

    @Nullable
    @Override
    public ResponseData process() throws IOException {
        InputStream inputStream = null;
        try {
            inputStream = photoIdBean.readOriginalPhotoData();
            if (inputStream != null) {
                int length = inputStream.available();
                return new ResponseData(inputStream, length);
            }
        } catch (Exception e) {
            Logger.log(e);
            SimpleMethodUtils.closeAutoCloseable(inputStream);
        }
        if (AppUtils.isDebugMode()) {
            throw new IOException(
                    String.format(Locale.getDefault(),
                            "the photoId %s isn't exist!",
                            photoIdBean.getOriginPhotoId())
            );
        }
        return null;
    }
}
