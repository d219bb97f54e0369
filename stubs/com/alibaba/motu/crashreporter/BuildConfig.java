// Stand-in for the Motu crash reporter library's BuildConfig (not served): a release build of the library.
package com.alibaba.motu.crashreporter;

public final class BuildConfig {
    public static final boolean DEBUG = false;

    private BuildConfig() {
    }
}
