/*
 * Response wrapper for the doSignature call. AlipaySign reads getData() and skips signing when
 * getData() returns null, so sign stays unset.
 */
package com.prilatia.store.retail.android.jsbridge.alipay.mtop;

import mtopsdk.mtop.domain.BaseOutDo;


public class CuntaomobileserverOpenapiClientServiceDoSignatureResponse extends BaseOutDo {
    private CuntaomobileserverOpenapiClientServiceDoSignatureResponseData data;

    public CuntaomobileserverOpenapiClientServiceDoSignatureResponseData getData() {
        return this.data;
    }

    public void setData(CuntaomobileserverOpenapiClientServiceDoSignatureResponseData data) {
        this.data = data;
    }
}
