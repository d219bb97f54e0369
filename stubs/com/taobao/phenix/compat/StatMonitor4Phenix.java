// Stand-in for Phenix's flow monitor setup (not served): no telemetry here, the analyzer is only kept.
package com.taobao.phenix.compat;

import android.content.Context;

import com.taobao.phenix.compat.stat.NetworkAnalyzer;

public class StatMonitor4Phenix {

    private static volatile NetworkAnalyzer sAnalyzer;

    public static void setupFlowMonitor(Context context, NetworkAnalyzer analyzer, int sampling) {
        sAnalyzer = analyzer;
    }
}
