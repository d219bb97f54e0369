/*
 * Sets the AnnConstants.Mtop API names and versions for the summary, list and detail requests;
 * list and summary calls fail unsent while a name is empty.
 */
package com.prilatia.store.retail.android.cun.ann;

public class BusinessAnnActivator {
    public static void initMtopAPI() {
        AnnConstants.Mtop.API_NAME_GET_SUMMARY = "mtop.cuntao.wireless.cunpartner.notice.lastestwithcnt.query";
        AnnConstants.Mtop.API_VERSION_GET_SUMMARY = "1.0";
        AnnConstants.Mtop.API_NAME_ANN_LIST =  "mtop.cuntao.wireless.cunpartnernotice.list";
        AnnConstants.Mtop.API_VERSION_ANN_LIST =  "3.0";
        AnnConstants.Mtop.API_NAME_ANN_DETAIL = "mtop.cun.wireless.cunpartner.notice.detail.get";
        AnnConstants.Mtop.API_VERSION_ANN_DETAIL = "2.0";
    }
}
