// Stand-in for WindVane's event center (not served): fires the event in every live web page.
package android.taobao.windvane.standardmodal;

import android.taobao.windvane.extra.uc.WVUCWebView;

public class WVStandardEventCenter {
    public static void postNotificationToJS(String event, String params) {
        if (event == null) {
            return;
        }
        String data = (params == null ? "{}" : params).replace("\\", "\\\\").replace("'", "\\'");
        String js = "javascript:window.WindVane&&window.WindVane.fireEvent&&window.WindVane.fireEvent('"
                + event.replace("'", "\\'") + "','" + data + "');";
        for (WVUCWebView view : WVUCWebView.getLiveViews()) {
            view.evaluateJavascript(js);
        }
    }
}
