// Stand-in for the WindVane SDK's JS bridge success callback (not served).
package android.taobao.windvane.jsbridge;

public interface IJsApiSucceedCallBack {
    void succeed(String result);
}
