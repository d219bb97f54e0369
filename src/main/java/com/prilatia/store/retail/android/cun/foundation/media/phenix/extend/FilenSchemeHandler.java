/*
 * Lets the Phenix image loader read images addressed with the FILEN scheme type. isSupported
 * accepts a non-empty URL that ExPhenixSchemeType.belongsTo matches to FILEN. handleScheme then
 * hands that URL to a new CunFileImageProcessor and returns its result unchanged, which may be
 * null.
 */
package com.prilatia.store.retail.android.cun.foundation.media.phenix.extend;

import android.text.TextUtils;

import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.loader.LocalSchemeHandler;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.ExPhenixSchemeType;
import com.prilatia.store.retail.android.cun.foundation.media.phenix.processor.CunFileImageProcessor;

import java.io.IOException;

/**
 * @description 处理filen://的scheme
 */

public class FilenSchemeHandler implements LocalSchemeHandler {

    @Override
    public boolean isSupported(String url) {
        return !TextUtils.isEmpty(url) && ExPhenixSchemeType.belongsTo(url, ExPhenixSchemeType.FILEN);
    }

    @Override
    public ResponseData handleScheme(String url) throws IOException {
        return new CunFileImageProcessor(url).process();
    }
}
