// Stand-in for the WindVane SDK's web core event listener (not served).
package android.taobao.windvane.webview;

public class CoreEventCallback {
    public void onCoreSwitch() {
    }

    public void onUCCorePrepared() {
    }
}
