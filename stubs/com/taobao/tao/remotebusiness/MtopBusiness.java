// Stand-in for mtop's MtopBusiness (not served): a call with a listener, run off the main thread, answered on it.
package com.taobao.tao.remotebusiness;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopConvert;

/**
 * startRequest sends on a worker thread and calls the listener on the main thread: onSuccess for
 * SUCCESS, onSystemError (IRemoteBaseListener only) for gateway, session, network and client
 * errors, onError for the rest (business errors).
 */
public class MtopBusiness extends MtopBuilder {

    private static final AtomicInteger THREADS = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "mtop-business-" + THREADS.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public int reqSource;
    protected IRemoteListener listener;
    protected Class<?> clazz;
    protected int requestType;
    private volatile boolean canceled;

    protected MtopBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request) {
        return new MtopBusiness(mtop, request, null);
    }

    public static MtopBusiness build(Mtop mtop, MtopRequest request, String ttid) {
        return new MtopBusiness(mtop, request, ttid);
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject inputDo) {
        return new MtopBusiness(mtop, MtopConvert.inputDoToMtopRequest(inputDo), null);
    }

    public static MtopBusiness build(Mtop mtop, IMTOPDataObject inputDo, String ttid) {
        return new MtopBusiness(mtop, MtopConvert.inputDoToMtopRequest(inputDo), ttid);
    }

    public MtopBusiness registerListener(IRemoteListener listener) {
        this.listener = listener;
        return this;
    }

    public MtopBusiness setReqSource(int reqSource) {
        this.reqSource = reqSource;
        mtopProp.reqSource = reqSource;
        return this;
    }

    public void startRequest() {
        startRequest(0, null);
    }

    public void startRequest(Class<?> outputClass) {
        startRequest(0, outputClass);
    }

    public void startRequest(int requestType, Class<?> outputClass) {
        this.requestType = requestType;
        this.clazz = outputClass;
        mtopProp.reqSource = reqSource;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final MtopResponse response = syncRequest();
                final BaseOutDo outDo = clazz == null || !response.isApiSuccess() ? null
                        : MtopConvert.jsonToOutputDO(response.getBytedata(), clazz);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(response, outDo);
                    }
                });
            }
        });
    }

    public void cancelRequest() {
        canceled = true;
    }

    public boolean isTaskCanceled() {
        return canceled;
    }

    private void dispatch(MtopResponse response, BaseOutDo outDo) {
        IRemoteListener current = listener;
        if (canceled || current == null) {
            return;
        }
        if (response.isApiSuccess()) {
            current.onSuccess(requestType, response, outDo, requestContext);
        } else if (current instanceof IRemoteBaseListener && isSystemFailure(response)) {
            ((IRemoteBaseListener) current).onSystemError(requestType, response, requestContext);
        } else {
            current.onError(requestType, response, requestContext);
        }
    }

    private static boolean isSystemFailure(MtopResponse response) {
        return response.isSystemError() || response.isSessionInvalid() || response.isNetworkError()
                || response.isExpiredRequest() || response.is41XResult() || response.isApiLockedResult()
                || response.isMtopSdkError();
    }
}
