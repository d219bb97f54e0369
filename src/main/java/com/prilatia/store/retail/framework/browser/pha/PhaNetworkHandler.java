/*
 * Serves PHA network calls through a degradable network channel. requestSync sends one blocking
 * request with the extra f-refer header and wraps the reply in PhaNetworkResponse. getStringSync
 * issues a GET through it and returns the body text only for status 200.
 */
package com.prilatia.store.retail.framework.browser.pha;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import anetwork.channel.Header;
import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.network.INetworkHandler;
import com.taobao.pha.core.network.INetworkResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhaNetworkHandler implements INetworkHandler {

    public static final int STATUS_CODE_OK = 200;

    @Override
    public String getStringSync(@NonNull String url, Map<String, String> header) {
        // Returns null when there is no context, no response, or any status other than 200, such
        // as 304 or 404. The body bytes are decoded with the platform default charset.
        String resultStr = null;
        final INetworkResponse response = requestSync(url, "GET", header);
        if (response != null && response.getStatusCode() == STATUS_CODE_OK) {
            resultStr = new String(response.getByteData());
        }
        return resultStr;
    }

    @Override
    public INetworkResponse requestSync(@NonNull String url, String method, Map<String, String> header) {
        // Without an SDK context no request is made and null is returned.
        final Context context = PHASDK.context();
        if (context != null) {
            Network network = new DegradableNetwork(context);
            final Request request = new RequestImpl(url);
            // The method is only set for non-empty values other than GET, so a null or empty
            // method leaves the request's own default.
            if (!"GET".equals(method) && !TextUtils.isEmpty(method)) {
                request.setMethod(method);
            }
            List<Header> headerList = new ArrayList<>();
            if (header != null) {
                //添加 f-refer:yp_pha 请求头
                header.put("f-refer", "yp_pha");
                for (final String key : header.keySet()) {
                    // Each Header looks up its value in the map whenever it is asked, not when it
                    // is created.
                    Header extraHeader = new Header() {
                        @Override
                        public String getName() {
                            return key;
                        }
                        @Override
                        public String getValue() {
                            return header.get(key);
                        }
                    };
                    headerList.add(extraHeader);
                }
                request.setHeaders(headerList);
            }
            // Blocks the calling thread until the reply arrives. A null reply becomes a null
            // result.
            Response response = network.syncSend(request, null);
            if (response != null) {
                return new PhaNetworkResponse(response);
            }
        }
        return null;
    }

    public static class PhaNetworkResponse implements INetworkResponse {
        public final Response mResponse;

        public PhaNetworkResponse(@NonNull Response response) {
            this.mResponse = response;
        }

        @Override
        public int getStatusCode() {
            return mResponse.getStatusCode();
        }

        @Override
        public String getReasonPhrase() {
            // The reason phrase is the error's text, or empty when the response carries no error.
            return mResponse.getError() != null ? mResponse.getError().toString() : "";
        }

        @Override
        public byte[] getByteData() {
            return mResponse.getBytedata();
        }

        @Override
        public Map<String, List<String>> getHeaders() {
            return mResponse.getConnHeadFields();
        }
    }

}
