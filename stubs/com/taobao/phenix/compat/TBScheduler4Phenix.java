// Stand-in for Phenix's scheduler setup (not served): the Phenix stand-in uses its own worker thread pool.
package com.taobao.phenix.compat;

public class TBScheduler4Phenix {

    public static void setupScheduler(boolean useCentral, boolean useTBScheduler) {
    }
}
