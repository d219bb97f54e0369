// Stand-in for ANet's DegradableNetwork (not served): sends through the interceptor chain and collects the Response.
package anetwork.channel.degrade;

import android.content.Context;

import anet.channel.bytes.ByteArray;
import anetwork.channel.Header;
import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.RequestChain;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import mtopsdk.gateway.MtopGateway;

public class DegradableNetwork implements Network {

    public DegradableNetwork(Context context) {
        // the gateway stand-in answers every request (see MtopGateway)
        MtopGateway.install(context);
    }

    @Override
    public Response syncSend(Request request, Object context) {
        anet.channel.request.Request.Builder builder = new anet.channel.request.Request.Builder()
                .setUrl(request.getUrlString())
                .setMethod(request.getMethod())
                .setBody(request.getBody())
                .setConnectTimeout(request.getConnectTimeout())
                .setReadTimeout(request.getReadTimeout());
        for (Header header : request.getHeaders()) {
            builder.addHeader(header.getName(), header.getValue());
        }
        final NetworkResponse response = new NetworkResponse();
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        try {
            RequestChain.send(builder.build(), new Callback() {
                @Override
                public void onResponseCode(int code, Map<String, List<String>> headers) {
                    response.statusCode = code;
                    if (headers != null) {
                        response.connHeadFields.putAll(headers);
                    }
                }

                @Override
                public void onDataReceiveSize(int index, int total, ByteArray bytes) {
                    data.write(bytes.getBuffer(), 0, bytes.getDataLength());
                }

                @Override
                public void onFinish(DefaultFinishEvent event) {
                    response.statusCode = event.getHttpCode();
                    response.desc = event.getDesc();
                    response.statisticData = event.getStatisticData();
                }
            });
        } catch (RuntimeException e) {
            response.statusCode = -201;
            response.error = e;
        }
        response.bytedata = data.toByteArray();
        return response;
    }
}
