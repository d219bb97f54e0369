// Stand-in for TLog's upload statistics hook (not served): nothing is uploaded, so nothing is counted.
package com.taobao.tlog.adapter;

import android.content.Context;

public class TLogDataStatistics {
    public final Context context;

    public TLogDataStatistics(Context context) {
        this.context = context;
    }
}
