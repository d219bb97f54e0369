// Stand-in for the Weex plugin loader (not served): the real one reads a build-time index of @WeexModule classes; this build makes none, so nothing extra is loaded.
package com.alibaba.weex.plugin.loader;

import android.content.Context;

public class WeexPluginContainer {
    public static void loadAll(Context context) {
    }
}
