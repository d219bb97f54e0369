/*
 * Runs blocking MTOP calls on the shared ThreadPool, one Param per call, and delivers each result
 * by sending the Param itself as the obj of an Android Message. A Param's run first runs any
 * dependency chain on the same thread. It then calls prepare, execute and executeOver, and stores
 * the decoded body, return code and a ResponseType before delivery. Params linked with depend
 * share one Status, so cancelling any of them cancels the whole chain, and they all see the same
 * Bundle. Subclasses give the response type through their generic argument or setResponseClass,
 * and may override httpMethod, prepare and executeOver.
 */
package com.prilatia.store.retail.android.cun.foundation.network;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.service.ThreadPool;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopConvert;
import mtopsdk.mtop.util.ReflectUtil;

@Deprecated
public class BaseProxy {

    /**
     * Outcome of a call; Param starts at FAILED and run resets it to CANCEL before executing, so a
     * request that never reaches the server reports CANCEL.
     */
    public static enum ResponseType {
        SUCCESS, FAILED, SESSION_INVALID, BIZ_ERROR,CANCEL;
        public static boolean isSuccessed(ResponseType type) {
            return SUCCESS.equals(type);
        }
    }

    /**
     * Queues the Param on the shared pool; the whole run, including the blocking network call and
     * any dependencies, happens on a pool thread.
     */
    public  final  void execute(Param param){
        ThreadPool.getInstance().getPool().execute(param);
    }

    public static class ParamDataKey {

        public static final String TOKEN = "login_token";
        public static final String PUBLIC_KEY = "login_public_key";
    }

    /**
     * One request plus its result; the same object is the Runnable given to the pool, the
     * Cancelable handed to callers and the payload delivered in message.obj.
     */
    public static class Param<Response extends BaseOutDo> implements Runnable, Cancelable {

        /**
         * Cleared by depend on the dependency, so only the head of a chain sends a failure copied
         * up from a dependency.
         */
        public boolean isRoot = true;
        /**
         * Replaced with the caller's Status in depend, which is how cancellation and the Bundle
         * spread across a chain.
         */
        public Status status = new Status();

        public Message message;
        public Param dependency;
        public Response response;
        public String retCode;
        public String retMsg;
        public Class<Response> clazz;
        public ResponseType type = ResponseType.FAILED;
        public IMTOPDataObject request;
        public Map<String, String> dynamicParam;

        public Param(@Nullable Message message) {
            this.message = message;
        }

        public void setRequest(IMTOPDataObject request) {
            this.request = request;
        }

        public void setDynamicParam(Map<String, String> dynamicParam) {
            this.dynamicParam = dynamicParam;
        }

        public Response getResponse() {
            return response;
        }

        public ResponseType getType() {
            return type;
        }

        public String getRetCode() {
            return retCode;
        }

        public boolean isSuccessed() {
            return ResponseType.isSuccessed(type);
        }

        public Class<Response> getResponseClass() {
            if (this.clazz == null) {
                // Needs a subclass with a concrete type argument, e.g. new Param<FooOut>(msg){}
                // yields FooOut; on a plain Param the generic superclass is not a
                // ParameterizedType and the cast throws unless setResponseClass ran first. The
                // result is cached in clazz.
                this.clazz = (Class<Response>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            }
            return this.clazz;
        }

        public void setResponse(Response response, String retCode, String retMsg, ResponseType type) {
            this.response = response;
            this.retCode = retCode;
            this.type = type;
            this.retMsg = retMsg;
        }

        @Override public void cancel() {
            status.isCancel = true;
            // A Param that is already running sees the flag at its next isCancel check and returns
            // without delivering.
            ThreadPool.getInstance().getPool().remove(this);
        }

        public void setResponseClass(Class clazz) {
            this.clazz = clazz;
        }

        public boolean isCancel() {
            return status.isCancel;
        }

        public final void sendToTarget() {
            // Once cancelled, a Param never delivers, so the receiving handler gets nothing after
            // cancel.
            if (isCancel()) {
                return;
            }
            if (message != null) {
                // The receiver reads the result, type and retCode from msg.obj.
                message.obj = Param.this;
                message.sendToTarget();
            }
        }

        /**
         * 拷贝result
         *
         * @param param 参数
         */
        public final void copyResult(Param<Response> param) {
            retCode = param.retCode;
            response = param.response;
            type = param.type;
        }

        public final Bundle getBundle() {
            return status.bundle;
        }

        public MethodEnum httpMethod() {
            return MethodEnum.POST;
        }

        public void prepare() {
        }

        public Param depend(Param dependency) {
            // Sharing status ties the cancellation and Bundle of the whole chain together;
            // returning the dependency lets calls chain, e.g. a.depend(b).depend(c) runs c, then
            // b, then a.
            dependency.status = this.status;
            dependency.isRoot = false;
            this.dependency = dependency;
            return dependency;
        }

        @Override public void run() {
            // Dependencies run synchronously on this thread before this request; each cancel check
            // stops the chain early without delivery.
            if (dependency != null) {
                if (isCancel()) {
                    return;
                }
                dependency.run();
                if (isCancel()) {
                    return;
                }
                // A failed dependency ends the chain: its result is copied up level by level and
                // only the root sends it, so the caller sees the first failure once.
                if (!dependency.isSuccessed()) {
                    copyResult(dependency);
                    if (isRoot) {
                        sendToTarget();
                    }
                    return;
                }
            }
            // Resetting to CANCEL means that if execute returns early (cancelled or no request),
            // the delivered type is CANCEL rather than a stale value.
            setResponse(null, null, null, ResponseType.CANCEL);
            if (isCancel()) {
                return;
            }

            prepare();
            execute();
            if (isCancel()) {
                return;
            }
            // Reaching here delivers whatever type execute set, success or not, and whether or not
            // this Param is the root, so a dependency with its own message sends it too.
            executeOver();
            sendToTarget();
        }

        public void executeOver() {
        }

        public final void execute() {
            if (isCancel()) {
                return;
            }

            if (request == null) {
                return;
            }

            String ttid = AppContext.getTTID();
            MtopBuilder builder;

            // Extra key/value pairs are merged into the request's data params, overwriting fields
            // of the same name, and the data string is rebuilt from the merged map.
            if(dynamicParam != null) {
                MtopRequest mtopRequest = MtopConvert.inputDoToMtopRequest(request);
                mtopRequest.dataParams.putAll(dynamicParam);
                mtopRequest.setData(ReflectUtil.converMapToDataStr(mtopRequest.dataParams));
                builder = RemoteBusiness.build(mtopRequest, ttid);
            } else {
                builder = RemoteBusiness.build(request, ttid);
            }

            // Connection timeout is 20 s and socket timeout 10 s; HTTPS is forced only in the
            // online environment.
            builder.reqMethod(httpMethod()).setConnectionTimeoutMilliSecond(20000).setSocketTimeoutMilliSecond(10000);
            if (AppContext.isOnlineEnv()) {
                builder.protocol(ProtocolEnum.HTTPSECURE);
            }

            // Blocks this pool thread until the server answers.
            final MtopResponse response = builder.syncRequest();
            byte[] bytes = response.getBytedata();
            Response bod = null;
            // An empty body leaves the response null, while retCode and type still describe the
            // outcome.
            if (bytes != null && bytes.length > 0) {
                bod = (Response) MtopConvert.jsonToOutputDO(response.getBytedata(), getResponseClass());
            }

            ResponseType type;
            // Order matters: a session failure is reported as SESSION_INVALID before the generic
            // system and network checks, and anything left unmatched counts as a business error.
            if (response.isApiSuccess()) {
                type = ResponseType.SUCCESS;
            } else if (response.isSessionInvalid()) {
                type = ResponseType.SESSION_INVALID;
            } else if (response.isSystemError() || response.isNetworkError() || response.isExpiredRequest() || response.is41XResult() || response.isApiLockedResult() || response.isMtopSdkError()) {
                type = ResponseType.FAILED;
            } else {
                type = ResponseType.BIZ_ERROR;
            }

            setResponse(bod, response.getRetCode(), response.getRetMsg(), type);
        }

        public String getRetString() {
            Response response = this.response;
            if (response == null) {
                return null;
            }
            String[] ret = response.getRet();
            if (ret == null || ret.length == 0) {
                return null;
            }
            for (String s : ret) {

                String temp = s;
                if (TextUtils.isEmpty(temp)) {
                    continue;
                }
                // Entries have the form code::message; with no retCode the first well-formed entry
                // wins, otherwise only the entry whose code equals retCode, e.g. ret {A::x, B::y}
                // with retCode B gives y.
                String[] strings = TextUtils.split(temp, "::");

                if (strings != null && strings.length > 1) {
                    if (TextUtils.isEmpty(retCode)) {
                        return strings[1];
                    } else if (retCode.equals(strings[0])) {
                        return strings[1];
                    }
                }
            }
            return null;
        }

        public static class Status {
            /**
             * Volatile because cancel is called from other threads while run reads the flag on a
             * pool thread.
             */
            public volatile boolean isCancel = false;

            public Bundle bundle = new Bundle();

            /**
             * Private, so only Param creates a Status; chains get theirs through depend.
             */
            private Status() {
            }
        }
    }
}
