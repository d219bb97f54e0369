/*
 * Sorts the active network connection into an integer code from 0 to 3, using ConnectivityManager
 * and, for Wi-Fi, the metered flag.
 */
package com.prilatia.store.retail.android.jsbridge.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtil {
    /**
     * Trace: no service or no active network gives 0; Ethernet gives 2; Wi-Fi gives 1 when metered
     * and 2 otherwise; every other type gives 3.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return 0;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return 0;
        }
        try {
            if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return 2;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return isActiveNetworkMetered(connectivityManager) ? 1 : 2;
            } else {
                return 3;
            }
        } catch (Throwable throwable) {
            // Any Throwable while reading the type falls back to 2, the same code as unmetered
            // Wi-Fi.
            return 2;
        }
    }

    public static boolean isActiveNetworkMetered(ConnectivityManager connectivityManager) {
        // only support API >= 16
        try {
            // A throwing call reports false, so a failure counts as unmetered.
            return connectivityManager.isActiveNetworkMetered();
        } catch (Throwable throwable) {
            return false;
        }
    }
}
