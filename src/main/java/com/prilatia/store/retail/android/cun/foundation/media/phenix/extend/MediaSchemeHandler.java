/*
 * Routes URLs of the MEDIA scheme type to MediaImageProcessor. isSupported needs a non-empty URL
 * matched by ExPhenixSchemeType.belongsTo. handleScheme parses the URL in a new processor's
 * constructor and returns its process result, which may be null or an IOException.
 */
package com.prilatia.store.retail.android.cun.foundation.media.phenix.extend;

import android.text.TextUtils;

import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.loader.LocalSchemeHandler;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.ExPhenixSchemeType;
import com.prilatia.store.retail.android.cun.foundation.media.phenix.processor.MediaImageProcessor;

import java.io.IOException;

/**
 * @description 处理media://的scheme
 */
public class MediaSchemeHandler implements LocalSchemeHandler {

    @Override
    public boolean isSupported(String url) {
        return !TextUtils.isEmpty(url) && ExPhenixSchemeType.belongsTo(url, ExPhenixSchemeType.MEDIA);
    }

    @Override
    public ResponseData handleScheme(String url) throws IOException {
        return new MediaImageProcessor(url).process();
    }
}
