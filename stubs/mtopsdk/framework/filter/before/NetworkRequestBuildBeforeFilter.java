// Stand-in for mtop's protocol building step (not served): turns the MtopRequest into an ANet request for the gateway.
package mtopsdk.framework.filter.before;

import anet.channel.request.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.FilterResult;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.gateway.MtopGateway;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopSetting;
import mtopsdk.mtop.util.ErrorConstant;

/**
 * URL: &lt;protocol&gt;&lt;gateway host of the env&gt;/gw/&lt;api&gt;/&lt;v&gt;/; the JSON data goes as
 * "data=" in the query (GET) or the form body (POST). Headers: f-refer: mtop (ANet interceptors
 * key on it), x-t, x-app-ver, x-ttid, x-utdid, x-need-session and x-need-ecode (the call's flags),
 * x-sid and x-uid when the call needs a session and one is registered, then the caller's headers.
 */
public class NetworkRequestBuildBeforeFilter implements IBeforeFilter {

    @Override
    public String doBefore(MtopContext context) {
        context.stats.onStart();
        MtopRequest request = context.mtopRequest;
        if (request == null || !request.isLegalRequest()) {
            context.mtopResponse = new MtopResponse(ErrorConstant.ERRCODE_ILLEGAL_REQUEST,
                    ErrorConstant.ERRMSG_ILLEGAL_REQUEST);
            if (request != null) {
                context.mtopResponse.setApi(request.getApiName());
                context.mtopResponse.setV(request.getVersion());
            }
            context.stats.onEnd();
            return FilterResult.STOP;
        }
        Mtop mtop = context.mtopInstance;
        String url = context.property.protocol.getProtocol()
                + MtopGateway.hostFor(mtop.getEnvMode())
                + "/gw/" + request.getApiName() + "/" + request.getVersion() + "/";
        String encodedData = "data=" + encode(request.getData());
        Request.Builder builder = new Request.Builder()
                .setConnectTimeout(context.property.connTimeout)
                .setReadTimeout(context.property.socketTimeout);
        if (context.property.method == MethodEnum.POST) {
            builder.setUrl(url).setMethod(Request.Method.POST).setBody(encodedData.getBytes(StandardCharsets.UTF_8))
                    .addHeader("content-type", "application/x-www-form-urlencoded;charset=UTF-8");
        } else {
            builder.setUrl(url + "?" + encodedData).setMethod(context.property.method.getMethod());
        }
        // This stub adds no signature headers such as x-sign or x-appkey. mtop's protocol builder
        // signs each call with the app key through SecurityGuard before it is sent.
        builder.addHeader("f-refer", "mtop");
        builder.addHeader("x-t", String.valueOf(System.currentTimeMillis() / 1000));
        String appVersion = MtopSetting.getAppVersion(mtop.getInstanceId());
        if (appVersion != null) {
            builder.addHeader("x-app-ver", appVersion);
        }
        String ttid = context.property.ttid != null ? context.property.ttid : mtop.getTtid();
        if (ttid != null) {
            builder.addHeader("x-ttid", ttid);
        }
        if (mtop.getUtdid() != null) {
            builder.addHeader("x-utdid", mtop.getUtdid());
        }
        builder.addHeader("x-need-session", String.valueOf(request.isNeedSession()));
        builder.addHeader("x-need-ecode", String.valueOf(request.isNeedEcode()));
        if (request.isNeedSession() && mtop.isSessionValid()) {
            builder.addHeader("x-sid", mtop.getSid());
            if (mtop.getUserId() != null) {
                builder.addHeader("x-uid", mtop.getUserId());
            }
        }
        for (Map.Entry<String, String> header : context.property.requestHeaders.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        context.networkRequest = builder.build();
        return FilterResult.CONTINUE;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "{}" : value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getName() {
        return "mtopsdk.NetworkRequestBuildBeforeFilter";
    }
}
