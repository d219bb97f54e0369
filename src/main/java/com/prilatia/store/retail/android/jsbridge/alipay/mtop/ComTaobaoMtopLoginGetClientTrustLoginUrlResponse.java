/*
 * Response wrapper for the trust-login-URL call. GetTrustLoginUrl reads getData() after a
 * successful call and leaves its URL unset when getData() returns null.
 */
package com.prilatia.store.retail.android.jsbridge.alipay.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class ComTaobaoMtopLoginGetClientTrustLoginUrlResponse extends BaseOutDo {

    private ComTaobaoMtopLoginGetClientTrustLoginUrlResponseData data;

    public ComTaobaoMtopLoginGetClientTrustLoginUrlResponseData getData() {
        return this.data;
    }

    public void setData(ComTaobaoMtopLoginGetClientTrustLoginUrlResponseData data) {
        this.data = data;
    }

}
