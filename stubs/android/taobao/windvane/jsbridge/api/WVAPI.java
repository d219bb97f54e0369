// Stand-in for the WindVane SDK's built-in plugin set (not served): the SDK's own JS APIs are not rebuilt.
package android.taobao.windvane.jsbridge.api;

public class WVAPI {
    private static boolean sSetup;

    /**
     * Unlike the SDK, whose setup registers its built-in JS API plugins, this only sets the flag,
     * so WVPluginManager holds none of them and the bridge answers calls to them with
     * HY_NO_HANDLER.
     */
    public static void setup() {
        sSetup = true;
    }

    public static boolean isSetup() {
        return sSetup;
    }
}
