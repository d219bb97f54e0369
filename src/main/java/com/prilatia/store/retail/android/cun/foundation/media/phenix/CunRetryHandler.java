/*
 * Lets Phenix ask for a replacement URL after a failed load. The request URL is parsed into an
 * IPhotoIdBean, and its file id and id type go, together with the failure, to the global
 * response-code processor. The processor's result is the retry URL.
 */
package com.prilatia.store.retail.android.cun.foundation.media.phenix;

import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.IRetryHandlerOnFailure;
import com.prilatia.store.retail.android.cun.foundation.media.bean.PhotoIdBeanParser;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photo.IPhotoIdBean;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.FileIdType;
import com.prilatia.store.retail.android.cun.foundation.media.manager.MediaGlobalManager;
import com.prilatia.store.retail.android.cun.foundation.media.processor.AbsResponseCodeProcessor;

/**
 * 请求失败重试类
 *
 */
public class CunRetryHandler implements IRetryHandlerOnFailure {

    @Override
    public String getRetryUrl(PhenixCreator phenixCreator, Throwable throwable) {
        AbsResponseCodeProcessor processor = MediaGlobalManager.getInstance().getResponseCodeProcessor();
        // With no processor registered, null is returned.
        if (processor != null) {
            // Parsing errors are not caught here and reach the caller.
            IPhotoIdBean bean = PhotoIdBeanParser.parseToPhotoIdBean(phenixCreator.url());
            String fileId = bean.getFileId();
            FileIdType type = bean.getFileIdType();
            return processor.syncRetry(phenixCreator.url(), type, fileId, throwable);
        }
        return null;
    }

}
