// Stand-in for the PHA SDK's manifest manager (not served): fetches a PHA manifest through the app's network handler and parses its pages.
package com.taobao.pha.core.manifest;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.concurrent.ThreadManager;
import com.taobao.pha.core.controller.DowngradeType;
import com.taobao.pha.core.model.ManifestModel;
import com.taobao.pha.core.model.PageModel;
import com.taobao.pha.core.model.SplashViewIconModel;
import com.taobao.pha.core.network.INetworkHandler;
import com.taobao.pha.core.network.INetworkResponse;
import com.taobao.pha.core.utils.LogUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManifestManager {

    public static final String TAG = "ManifestManager";

    private static final ManifestManager INSTANCE = new ManifestManager();

    private final Map<Integer, ManifestRequest> mRequests = new HashMap<>();

    public interface ManifestCallback {
        void onSuccess(@NonNull ManifestModel manifest);

        void onFail(@NonNull DowngradeType type, String message);
    }

    public static ManifestManager instance() {
        return INSTANCE;
    }

    /**
     * Starts fetching the manifest in the background (unless a fetch of the same URL is pending) and returns the id
     * the result is kept under.
     */
    public int startRequestManifest(@NonNull Uri uri) {
        int id = uri.toString().hashCode();
        synchronized (mRequests) {
            if (!mRequests.containsKey(id)) {
                final ManifestRequest request = new ManifestRequest(uri);
                mRequests.put(id, request);
                ThreadManager.post(new Runnable() {
                    @Override
                    public void run() {
                        request.run();
                    }
                });
            }
        }
        return id;
    }

    /**
     * Hands the manifest of a started request (or of a new one) to the callback on the main thread. The result is
     * used once: a later call fetches again.
     */
    public void getManifest(int id, @NonNull Uri uri, @NonNull ManifestCallback callback) {
        ManifestRequest request;
        synchronized (mRequests) {
            request = mRequests.get(id);
        }
        if (request == null) {
            id = startRequestManifest(uri);
            synchronized (mRequests) {
                request = mRequests.get(id);
            }
        }
        request.addCallback(id, callback);
    }

    private void finish(final int id, final ManifestRequest request, final ManifestCallback callback) {
        synchronized (mRequests) {
            if (mRequests.get(id) == request) {
                mRequests.remove(id);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (request.mManifest != null) {
                    callback.onSuccess(request.mManifest);
                } else {
                    callback.onFail(request.mFailType, request.mFailMessage);
                }
            }
        });
    }

    private final class ManifestRequest {
        final Uri mUri;
        boolean mDone;
        ManifestModel mManifest;
        DowngradeType mFailType;
        String mFailMessage;
        final List<ManifestCallback> mCallbacks = new ArrayList<>();
        int mId;

        ManifestRequest(Uri uri) {
            mUri = uri;
            mId = uri.toString().hashCode();
        }

        void addCallback(int id, ManifestCallback callback) {
            boolean done;
            synchronized (this) {
                done = mDone;
                if (!done) {
                    mCallbacks.add(callback);
                }
            }
            if (done) {
                finish(id, this, callback);
            }
        }

        void run() {
            try {
                fetch();
            } catch (Throwable t) {
                mManifest = null;
                mFailType = DowngradeType.MANIFEST_DOWNLOAD_FAIL;
                mFailMessage = String.valueOf(t);
            }
            List<ManifestCallback> callbacks;
            synchronized (this) {
                mDone = true;
                callbacks = new ArrayList<>(mCallbacks);
                mCallbacks.clear();
            }
            for (ManifestCallback callback : callbacks) {
                finish(mId, this, callback);
            }
        }

        private void fetch() {
            INetworkHandler network = PHASDK.adapter() == null ? null : PHASDK.adapter().getNetworkHandler();
            if (network == null) {
                fail(DowngradeType.MANIFEST_DOWNLOAD_FAIL, "no network handler");
                return;
            }
            Map<String, String> headers = new HashMap<>();
            headers.put("Accept", "application/json");
            INetworkResponse response = network.requestSync(mUri.toString(), "GET", headers);
            if (response == null || response.getStatusCode() != 200 || response.getByteData() == null) {
                fail(DowngradeType.MANIFEST_DOWNLOAD_FAIL, response == null ? "no response"
                        : response.getStatusCode() + " " + response.getReasonPhrase());
                return;
            }
            ManifestModel manifest = parse(mUri, new String(response.getByteData(), StandardCharsets.UTF_8));
            if (manifest == null) {
                fail(DowngradeType.MANIFEST_PARSE_ERROR, "not a PHA manifest");
                return;
            }
            mManifest = manifest;
        }

        private void fail(DowngradeType type, String message) {
            LogUtils.loge(TAG, mUri + ": " + message);
            mFailType = type;
            mFailMessage = message;
        }
    }

    /**
     * A manifest is a JSON object with a non-empty "pages" array; each page has a "url" (or a "path" resolved against
     * the manifest URL). Anything else gives null.
     */
    static ManifestModel parse(Uri manifestUri, String body) {
        JSONObject json;
        try {
            Object parsed = JSON.parse(body);
            if (!(parsed instanceof JSONObject)) {
                return null;
            }
            json = (JSONObject) parsed;
        } catch (Throwable t) {
            return null;
        }
        JSONArray pages = json.getJSONArray("pages");
        if (pages == null) {
            return null;
        }
        ManifestModel manifest = new ManifestModel();
        for (int i = 0; i < pages.size(); i++) {
            JSONObject page = pages.getJSONObject(i);
            if (page == null) {
                continue;
            }
            String url = page.getString("url");
            if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(page.getString("path"))) {
                url = java.net.URI.create(manifestUri.toString()).resolve(page.getString("path")).toString();
            }
            if (!TextUtils.isEmpty(url)) {
                PageModel model = new PageModel();
                model.url = url;
                manifest.pages.add(model);
            }
        }
        if (manifest.pages.isEmpty()) {
            return null;
        }
        manifest.pageName = json.getString("name");
        JSONArray icons = json.getJSONArray("icons");
        if (icons != null) {
            for (int i = 0; i < icons.size(); i++) {
                JSONObject icon = icons.getJSONObject(i);
                if (icon != null && !TextUtils.isEmpty(icon.getString("src"))) {
                    SplashViewIconModel model = new SplashViewIconModel();
                    model.src = icon.getString("src");
                    manifest.icons.add(model);
                }
            }
        }
        Integer timeout = json.getInteger("splash_view_timeout");
        manifest.splashViewTimeout = timeout == null ? 3000 : timeout;
        manifest.splashViewUrl = json.getString("splash_view_url");
        manifest.splashViewHtml = json.getString("splash_view_html");
        return manifest;
    }
}
