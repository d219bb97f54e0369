/*
 * Turns an MTOP return code and message into user-facing text, using the strings loaded by
 * NetworkConstants.
 */
package com.prilatia.store.retail.android.cun.foundation.network;

import mtopsdk.mtop.util.ErrorConstant;

public class MtopResponseMessage implements ResponseMessage {

    public String retCode;
    public String retMsg;

    public MtopResponseMessage(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    @Override public String getRetCode() {
        return retCode;
    }

    @Override public String getRetMsg() {
        return retMsg;
    }

    @Override public String genMessage() {
        return genMessage(false);
    }

    /**
     * Known codes map to dedicated strings. System and SDK errors always show the common text with
     * a numeric code. Other codes show either the server's retMsg or that common text, depending
     * on returnRetMsg.
     */
    @Override public String genMessage(boolean returnRetMsg) {
        // A null code, as built when no response exists, yields just the common error text.
        if (retCode == null) {
            return NetworkConstants.errorCommon;
        }

        String message;
        switch (getRetCode()) {
        case "ANDROID_SYS_NO_NETWORK":
            message = NetworkConstants.errorNoNetwork;
            break;
        case "FAIL_SYS_SESSION_EXPIRED":
            message = NetworkConstants.errorSession;
            break;
        case "ANDROID_SYS_API_41X_ANTI_ATTACK":
            message = NetworkConstants.error41X;
            break;
        case "ANDROID_SYS_API_FLOW_LIMIT_LOCKED":
            message = NetworkConstants.errorLimit;
            break;
        default:
            if (ErrorConstant.isSystemError(getRetCode()) || ErrorConstant.isMtopSdkError(getRetCode())) {
                message = getCommonMsgWithCode(getRetCode());
            } else {
                // E.g. a business code gives errorCommon, a colon and its numeric code from
                // genMessage(), but the server's retMsg from genMessage(true).
                message = returnRetMsg ? getRetMsg() : getCommonMsgWithCode(getRetCode());
            }
            break;
        }
        return message;
    }

    public final String getCommonMsgWithCode(String retCode) {
        // Formats the common text, a colon and the numeric code ErrorConstant derives from the
        // string code.
        return NetworkConstants.errorCommon + ":" + ErrorConstant.getIntErrCodeByStrErrorCode(retCode);
    }
}
