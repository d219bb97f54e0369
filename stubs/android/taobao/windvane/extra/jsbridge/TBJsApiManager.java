// Stand-in for the Taobao JS API set of WindVane (not served): those APIs are not rebuilt.
package android.taobao.windvane.extra.jsbridge;

public class TBJsApiManager {
    public static void initJsApi() {
    }
}
