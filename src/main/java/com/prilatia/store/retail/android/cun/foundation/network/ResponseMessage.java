/*
 * Return code and message of a call, plus user-facing text derived from them.
 */
package com.prilatia.store.retail.android.cun.foundation.network;

public interface ResponseMessage {
    String getRetCode();
    String getRetMsg();
    String genMessage();
    String genMessage(boolean returnRetMsg);
}
