// Stand-in for the PHA SDK's built-in JS API handler (not served): dispatches the storage module to the app's storage handler.
package com.taobao.pha.core.jsbridge.handlers;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.error.PHAErrorType;
import com.taobao.pha.core.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.jsbridge.JSBridgeContext;
import com.taobao.pha.core.storage.IStorage;
import com.taobao.pha.core.storage.IStorageHandler;

public class DefaultAPIHandler implements IBridgeAPIHandler {

    @Override
    public void executeHandler(@NonNull AppController appController, JSBridgeContext.IJSBridgeTarget target, @NonNull String module,
                               @NonNull String method, @NonNull JSONObject params, @NonNull IDataCallback callback) {
        if ("storage".equals(module)) {
            handleStorage(appController, method, params, callback);
        } else {
            callback.onFail(PHAErrorType.REFERENCE_ERROR, "unknown api " + module + "." + method);
        }
    }

    /**
     * Storage is per origin of the PHA app's manifest URL.
     */
    private static void handleStorage(AppController appController, String method, JSONObject params, IDataCallback callback) {
        IStorageHandler handler = PHASDK.adapter() == null ? null : PHASDK.adapter().getStorageHandler();
        IStorage storage = handler == null ? null : handler.storageInstance(appController.getManifestUri().toString());
        if (storage == null) {
            callback.onFail(PHAErrorType.CLIENT_ERROR, "storage is not available");
            return;
        }
        String key = params.getString("key");
        if (!"clear".equals(method) && key == null) {
            callback.onFail(PHAErrorType.TYPE_ERROR, "key is required");
            return;
        }
        JSONObject result = new JSONObject();
        boolean ok;
        switch (method) {
            case "setItem":
                String value = params.getString("value");
                ok = value != null && storage.setItem(key, value);
                break;
            case "getItem":
                result.put("value", storage.getItem(key));
                ok = true;
                break;
            case "removeItem":
                ok = storage.removeItem(key);
                break;
            case "clear":
                ok = storage.clear();
                break;
            default:
                callback.onFail(PHAErrorType.REFERENCE_ERROR, "unknown api storage." + method);
                return;
        }
        if (ok) {
            callback.onSuccess(result);
        } else {
            callback.onFail(PHAErrorType.CLIENT_ERROR, "storage." + method + " failed");
        }
    }
}
