// Stand-in for mtop's MtopBuilder (not served): sets up one call and runs it through the instance's filter chain.
package mtopsdk.mtop.intf;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.manager.FilterManager;
import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopConvert;
import mtopsdk.mtop.util.MtopStatistics;

/**
 * In this stub, syncRequest runs on the calling thread. It builds a context that holds this
 * builder, its request and its shared mtopProp, with a seqNo made of the instance id and a
 * process-wide counter. The context then goes through whatever filter manager the instance config
 * holds at that moment. A runtime exception or a missing response becomes the context-init error
 * code, and the request's api and version are filled in when the response lacks them.
 */
public class MtopBuilder {

    private static final AtomicInteger SEQ = new AtomicInteger();

    public MtopRequest request;
    public final MtopNetworkProp mtopProp = new MtopNetworkProp();
    public Object requestContext;
    protected final Mtop mtopInstance;

    public MtopBuilder(Mtop mtop, MtopRequest request, String ttid) {
        this.mtopInstance = mtop;
        this.request = request;
        this.mtopProp.ttid = ttid;
    }

    public MtopBuilder(Mtop mtop, IMTOPDataObject inputDo, String ttid) {
        this(mtop, MtopConvert.inputDoToMtopRequest(inputDo), ttid);
    }

    public Mtop getMtopInstance() {
        return mtopInstance;
    }

    /** A null method keeps the current one. */
    public MtopBuilder reqMethod(MethodEnum method) {
        if (method != null) {
            mtopProp.method = method;
        }
        return this;
    }

    public MtopBuilder protocol(ProtocolEnum protocol) {
        if (protocol != null) {
            mtopProp.protocol = protocol;
        }
        return this;
    }

    public MtopBuilder setConnectionTimeoutMilliSecond(int timeout) {
        if (timeout > 0) {
            mtopProp.connTimeout = timeout;
        }
        return this;
    }

    public MtopBuilder setSocketTimeoutMilliSecond(int timeout) {
        if (timeout > 0) {
            mtopProp.socketTimeout = timeout;
        }
        return this;
    }

    public MtopBuilder headers(Map<String, String> headers) {
        if (headers != null) {
            mtopProp.requestHeaders.putAll(headers);
        }
        return this;
    }

    public MtopBuilder ttid(String ttid) {
        mtopProp.ttid = ttid;
        return this;
    }

    public MtopBuilder useWua() {
        mtopProp.wuaFlag = true;
        return this;
    }

    public MtopBuilder reqContext(Object requestContext) {
        this.requestContext = requestContext;
        return this;
    }

    public MtopBuilder setPageUrl(String pageUrl) {
        mtopProp.pageUrl = pageUrl;
        return this;
    }

    /** Runs the call on this thread; never returns null (a broken chain gives a client error code). */
    public MtopResponse syncRequest() {
        MtopContext context = createContext();
        try {
            FilterManager filterManager = mtopInstance.getMtopConfig().filterManager;
            filterManager.start(null, context);
        } catch (RuntimeException e) {
            if (context.mtopResponse == null) {
                context.mtopResponse = new MtopResponse(ErrorConstant.ERRCODE_MTOPCONTEXT_INIT_ERROR,
                        ErrorConstant.ERRMSG_MTOPCONTEXT_INIT_ERROR + ": " + e);
            }
        }
        MtopResponse response = context.mtopResponse;
        if (response == null) {
            response = new MtopResponse(ErrorConstant.ERRCODE_MTOPCONTEXT_INIT_ERROR, ErrorConstant.ERRMSG_MTOPCONTEXT_INIT_ERROR);
        }
        if (response.getApi() == null && request != null) {
            response.setApi(request.getApiName());
            response.setV(request.getVersion());
        }
        return response;
    }

    protected MtopContext createContext() {
        MtopContext context = new MtopContext();
        context.mtopInstance = mtopInstance;
        context.mtopBuilder = this;
        context.mtopRequest = request;
        context.property = mtopProp;
        context.stats = new MtopStatistics();
        context.stats.pageUrl = mtopProp.pageUrl;
        context.seqNo = mtopInstance.getInstanceId() + "." + SEQ.incrementAndGet();
        return context;
    }
}
