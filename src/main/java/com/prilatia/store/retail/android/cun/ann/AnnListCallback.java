/*
 * Receives a list load's outcome: items, a refresh flag and the total count on success, or the
 * response message on failure.
 */
package com.prilatia.store.retail.android.cun.ann;

import com.prilatia.store.retail.android.cun.foundation.network.ResponseMessage;

import java.util.List;

public interface AnnListCallback {
    void onLoadSuccess(boolean isRefresh,List<AnnMessageListItem> annList, int totalNum);
    void onLoadFailure(ResponseMessage rsp);
}
