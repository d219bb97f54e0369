// Stand-in for the ACCS push SDK's global switches (not served).
package com.taobao.accs.client;

public final class GlobalConfig {
    private static volatile boolean sysRestart;

    public static void setSysRestart(boolean restart) {
        sysRestart = restart;
    }

    public static boolean isSysRestart() {
        return sysRestart;
    }

    private GlobalConfig() {
    }
}
