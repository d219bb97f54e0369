// Stand-in for ANet's request task (not served): runs a request through the registered interceptors, then the transport.
package anetwork.channel.interceptor;

import anet.channel.bytes.ByteArray;
import anet.channel.request.Request;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.statist.StatisticData;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * Each interceptor of InterceptorManager gets a Chain; the last proceed hands the request to the
 * transport, the gateway stand-in ({@code mtopsdk.gateway.MtopGateway}), which answers mtop calls
 * and plain web requests from its data folder: nothing leaves the process. Everything runs on the
 * calling thread; the returned Future is already done.
 */
public final class RequestChain implements Interceptor.Chain {

    /** The far end of a request: answers it with a code, headers and a body. */
    public interface Transport {
        Answer send(Request request) throws IOException;
    }

    public static final class Answer {
        public final int code;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        public final String desc;

        public Answer(int code, Map<String, List<String>> headers, byte[] body, String desc) {
            this.code = code;
            this.headers = headers == null ? new LinkedHashMap<String, List<String>>() : headers;
            this.body = body;
            this.desc = desc;
        }
    }

    private static volatile Transport transport;

    private final int index;
    private final Request request;
    private final Callback callback;

    private RequestChain(int index, Request request, Callback callback) {
        this.index = index;
        this.request = request;
        this.callback = callback;
    }

    /** The gateway stand-in installs itself here (see mtopsdk.gateway.MtopGateway). */
    public static void setTransport(Transport newTransport) {
        transport = newTransport;
    }

    public static Future send(Request request, Callback callback) {
        return new RequestChain(0, request, callback).proceed(request, callback);
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public Callback callback() {
        return callback;
    }

    @Override
    public Future proceed(Request request, Callback callback) {
        if (index < InterceptorManager.getSize()) {
            Interceptor interceptor = InterceptorManager.getInterceptor(index);
            return interceptor.intercept(new RequestChain(index + 1, request, callback));
        }
        transmit(request, callback);
        return CompletableFuture.completedFuture(null);
    }

    private static void transmit(Request request, Callback callback) {
        Answer answer;
        try {
            Transport current = transport;
            if (current == null) {
                answer = new Answer(-200, null, null, "no gateway");
            } else {
                answer = current.send(request);
            }
        } catch (IOException e) {
            answer = new Answer(-202, null, null, e.toString());
        }
        StatisticData statisticData = new StatisticData();
        statisticData.host = request.getHost();
        statisticData.resultCode = answer.code;
        statisticData.totalSize = answer.body == null ? 0 : answer.body.length;
        if (callback == null) {
            return;
        }
        if (answer.code > 0) {
            callback.onResponseCode(answer.code, answer.headers);
            if (answer.body != null) {
                callback.onDataReceiveSize(0, answer.body.length, ByteArray.wrap(answer.body));
            }
        }
        callback.onFinish(new DefaultFinishEvent(answer.code, answer.desc, request, statisticData));
    }
}
