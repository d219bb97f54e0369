// Stand-in for the WindVane SDK's success callback that can keep the page callback alive (not served).
package android.taobao.windvane.jsbridge;

public interface IExtJsApiSuccessCallBack extends IJsApiSucceedCallBack {
    void successAndKeepAlive(String result);
}
