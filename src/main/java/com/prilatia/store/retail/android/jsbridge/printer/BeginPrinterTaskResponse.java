/*
 * Holds the response to adding a print task as plain public fields. getData returns data with its
 * own type, so callers need no cast, and it is null when no data was set.
 */
package com.prilatia.store.retail.android.jsbridge.printer;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Response model for adding a print task. model carries the id of the new task; success is a
 * string that the helper compares against "true".
 */
public class BeginPrinterTaskResponse extends BaseOutDo {

    public DataResponse data;

    @Override
    public DataResponse getData() {
        return data;
    }

    public static class DataResponse implements IMTOPDataObject {
        public String success;
        public long model;
        public String errorCode;
        public String errorMsg;
        public String showMsg;
    }
}
