/*
 * Typed reply of the print request; its payload fields are all strings, so callers compare success
 * against the text "true" rather than a boolean.
 */
package com.prilatia.store.retail.android.jsbridge.printer;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class StorePrintResponse extends BaseOutDo {

    public DataResponse data;

    @Override
    public DataResponse getData() {
        return data;
    }

    public static class DataResponse implements IMTOPDataObject {
        public String success;
        public String errorCode;
        public String errorMsg;
        public String showMsg;
    }
}
