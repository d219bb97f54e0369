// Stand-in for mtop's network step (not served): sends the built request through ANet and keeps the raw answer.
package mtopsdk.framework.filter.before;

import anet.channel.bytes.ByteArray;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.RequestChain;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.FilterResult;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public class NetworkSendBeforeFilter implements IBeforeFilter {

    @Override
    public String doBefore(final MtopContext context) {
        final MtopResponse response = new MtopResponse();
        response.setApi(context.mtopRequest.getApiName());
        response.setV(context.mtopRequest.getVersion());
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        final Map<String, List<String>> headers = new LinkedHashMap<String, List<String>>();
        try {
            RequestChain.send(context.networkRequest, new Callback() {
                @Override
                public void onResponseCode(int code, Map<String, List<String>> responseHeaders) {
                    response.setResponseCode(code);
                    if (responseHeaders != null) {
                        headers.putAll(responseHeaders);
                    }
                }

                @Override
                public void onDataReceiveSize(int index, int total, ByteArray data) {
                    body.write(data.getBuffer(), 0, data.getDataLength());
                }

                @Override
                public void onFinish(DefaultFinishEvent event) {
                    response.setResponseCode(event.getHttpCode());
                    if (event.getHttpCode() <= 0) {
                        response.setRetCode(ErrorConstant.ERRCODE_NETWORK_ERROR);
                        response.setRetMsg(ErrorConstant.ERRMSG_NETWORK_ERROR);
                    }
                }
            });
        } catch (RuntimeException e) {
            response.setResponseCode(-201);
            response.setRetCode(ErrorConstant.ERRCODE_NETWORK_ERROR);
            response.setRetMsg(ErrorConstant.ERRMSG_NETWORK_ERROR);
        }
        response.setHeaderFields(headers);
        if (body.size() > 0) {
            response.setBytedata(body.toByteArray());
        }
        context.mtopResponse = response;
        // Returning CONTINUE lets the after filters run straight away on this thread. mtop's own
        // NetworkSendBeforeFilter sends asynchronously and returns STOP, then resumes the chain
        // from its network callback.
        return FilterResult.CONTINUE;
    }

    @Override
    public String getName() {
        return "mtopsdk.NetworkSendBeforeFilter";
    }
}
