// Stand-in for the WindVane SDK's JS bridge failure callback (not served).
package android.taobao.windvane.jsbridge;

public interface IJsApiFailedCallBack {
    void fail(String result);
}
