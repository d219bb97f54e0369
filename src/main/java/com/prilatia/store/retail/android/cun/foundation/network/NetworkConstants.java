/*
 * Holds error strings read from app resources; init must run with a Context before
 * MtopResponseMessage builds messages, or the fields stay null.
 */
package com.prilatia.store.retail.android.cun.foundation.network;

import android.content.Context;

import com.prilatia.store.retail.android.R;

public class NetworkConstants {

    public static String errorCommon;
    public static String errorNoNetwork;
    public static String errorSession;
    public static String error41X;
    public static String errorLimit;

    public static void init(Context context){
        errorCommon = context.getString(R.string.error_common);
        errorNoNetwork = context.getString(R.string.error_no_network);
        errorSession = context.getString(R.string.error_session);
        // error41X and errorLimit are both read from the error_41X_limit resource.
        error41X = context.getString(R.string.error_41X_limit);
        errorLimit = context.getString(R.string.error_41X_limit);
    }

}
