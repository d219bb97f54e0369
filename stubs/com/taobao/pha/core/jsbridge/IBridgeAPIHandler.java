// Stand-in for the PHA SDK's JS API handler interface (not served).
package com.taobao.pha.core.jsbridge;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.error.PHAErrorType;

public interface IBridgeAPIHandler {

    void executeHandler(@NonNull AppController appController, JSBridgeContext.IJSBridgeTarget target, @NonNull String module,
                        @NonNull String method, @NonNull JSONObject params, @NonNull IDataCallback callback);

    interface IDataCallback {
        void onSuccess(JSONObject data);

        void onFail(PHAErrorType errorType, @NonNull String message);
    }
}
