/*
 * A ResponseMessage for a failed request that carries a code and a message. getRetCode gives the
 * code. getRetMsg and both genMessage overloads give the same message, and the boolean argument is
 * ignored.
 */
package com.prilatia.store.retail.android.cun.foundation.network.responseMessage;

import com.prilatia.store.retail.android.cun.foundation.network.ResponseMessage;

public class RequestErrorResponseMsg implements ResponseMessage {
    public String errorMsg;
    public String errorCode;

    public RequestErrorResponseMsg(String errorMsg, String errorCode) {
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;

    }

    @Override
    public String getRetCode() {
        return errorCode;
    }

    @Override
    public String getRetMsg() {
        return errorMsg;
    }

    @Override
    public String genMessage() {
        return errorMsg;
    }

    @Override
    public String genMessage(boolean b) {
        return errorMsg;
    }
}
