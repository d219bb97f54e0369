// Stand-in for WindVane's UC-based web view (not served): a system WebView that is also the bridge's IWVWebView, so its plugins get activity results and are destroyed with it.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.IWVWebView;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class WVUCWebView extends WebView implements IWVWebView {
    private static final Set<WVUCWebView> sLiveViews = Collections.newSetFromMap(new WeakHashMap<WVUCWebView, Boolean>());

    public WVUCWebView(Context context) {
        super(context);
        track();
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track();
    }

    public WVUCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        track();
    }

    private void track() {
        synchronized (sLiveViews) {
            sLiveViews.add(this);
        }
    }

    /** The web views not destroyed yet, for events sent to every page. */
    public static List<WVUCWebView> getLiveViews() {
        synchronized (sLiveViews) {
            return new ArrayList<>(sLiveViews);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    /** A "javascript:" URL is run in the page; it is also kept as the last loaded URL, like a page link. */
    @Override
    public void evaluateJavascript(String script) {
        if (script == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final String js = script;
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(js);
                }
            });
            return;
        }
        if (script.startsWith("javascript:")) {
            loadUrl(script);
        } else {
            evaluateJavascript(script, null);
        }
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        super.evaluateJavascript(script, resultCallback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        WVJsBridge.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        WVJsBridge.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        WVJsBridge.getInstance().onPause(this);
    }

    /** Drops the page's plugins, then the web view itself. */
    public void coreDestroy() {
        synchronized (sLiveViews) {
            sLiveViews.remove(this);
        }
        WVJsBridge.getInstance().onDestroy(this);
        destroy();
    }
}
