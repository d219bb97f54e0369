/*
 * Callbacks a message-list screen implements to receive loaded announcement messages, with a flag
 * and a code, or a failure response.
 */
package com.prilatia.store.retail.android.cun.ann.view;

import com.prilatia.store.retail.android.cun.ann.AnnMessageListItem;
import com.prilatia.store.retail.android.cun.foundation.network.ResponseMessage;

import java.util.List;

public interface IAnnMessageListView {
    void loadAnnMessageSuccess(boolean showError, List<AnnMessageListItem> annMessageListItem, int rt);

    void loadAnnMessageFailure(ResponseMessage msg);
}
