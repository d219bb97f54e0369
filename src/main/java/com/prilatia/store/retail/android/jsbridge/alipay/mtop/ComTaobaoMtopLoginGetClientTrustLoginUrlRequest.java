/*
 * Holds the request for the trust-login-URL call, with fixed API name and version constants plus
 * two payload fields. GetTrustLoginUrl fills the payload fields and hands this object to
 * BaseProxy.Param.setRequest. Apart from the payload, the object stays at its defaults.
 */
package com.prilatia.store.retail.android.jsbridge.alipay.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;


public class ComTaobaoMtopLoginGetClientTrustLoginUrlRequest implements IMTOPDataObject {

    private String API_NAME = "com.taobao.mtop.login.getClientTrustLoginUrl";

    private String VERSION = "1.0";

    /**
     * Both the ECODE and the session flags start true here. The doSignature request keeps
     * NEED_ECODE false.
     */
    private boolean NEED_ECODE = true;

    private boolean NEED_SESSION = true;

    /**
     * Both payload fields stay null until set. GetTrustLoginUrl sets to to the fixed value
     * "alipay" and sets redirectUrl to its constructor argument.
     */
    private String to = null;

    private String redirectUrl = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String aPI_NAME) {
        API_NAME = aPI_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String vERSION) {
        VERSION = vERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean nEED_ECODE) {
        NEED_ECODE = nEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean nEED_SESSION) {
        NEED_SESSION = nEED_SESSION;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
