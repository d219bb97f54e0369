// Stand-in for Phenix's network loader setup (not served): the Phenix stand-in downloads with HttpURLConnection itself.
package com.taobao.phenix.compat;

import android.content.Context;

public class TBNetwork4Phenix {

    public static void setupHttpLoader(Context context) {
    }

    public static void setupQualityChangedMonitor() {
    }
}
