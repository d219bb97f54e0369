/*
 * Fetches a trust-login URL for a redirect target. The constructor builds the request with the
 * fixed target "alipay" and the caller's redirectUrl. Once the call completes, executeOver copies
 * the returned URL into the public trustLoginUrl field, but only when the call succeeded and the
 * response and its data are both non-null.
 */
package com.prilatia.store.retail.android.jsbridge.alipay.mtop;

import android.os.Message;

import com.prilatia.store.retail.android.cun.foundation.network.BaseProxy;

public class GetTrustLoginUrl extends BaseProxy.Param<ComTaobaoMtopLoginGetClientTrustLoginUrlResponse> {

    public String trustLoginUrl;

    public GetTrustLoginUrl(Message msg, String redirectUrl){
        super(msg);

        ComTaobaoMtopLoginGetClientTrustLoginUrlRequest comTaobaoMtopLoginGetClientTrustLoginUrlRequest = new ComTaobaoMtopLoginGetClientTrustLoginUrlRequest();
        // The to value is hard-coded, so every instance asks for the same target and only the
        // redirect varies.
        comTaobaoMtopLoginGetClientTrustLoginUrlRequest.setTo("alipay");
        comTaobaoMtopLoginGetClientTrustLoginUrlRequest.setRedirectUrl(redirectUrl);
        setRequest(comTaobaoMtopLoginGetClientTrustLoginUrlRequest);
    }

    @Override
    public void executeOver() {
        // On a failed outcome trustLoginUrl keeps its previous value, which is null for a new
        // instance.
        BaseProxy.ResponseType type = getType();
        if (type != BaseProxy.ResponseType.SUCCESS) {
            return;
        }
        ComTaobaoMtopLoginGetClientTrustLoginUrlResponse response = getResponse();
        if (response != null) {
            ComTaobaoMtopLoginGetClientTrustLoginUrlResponseData responseData = response.getData();
            if (responseData != null) {
                trustLoginUrl = responseData.trustLoginUrl;
            }
        }

    }
}
