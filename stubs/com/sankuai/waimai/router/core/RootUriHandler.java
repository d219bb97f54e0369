// Stand-in for WMRouter's RootUriHandler (not served): runs a request through the chain and reports success or failure to the request's and the global listener.
package com.sankuai.waimai.router.core;

import android.content.Context;

import androidx.annotation.NonNull;

public class RootUriHandler extends ChainedHandler {

    private final Context mContext;
    private OnCompleteListener mGlobalOnCompleteListener;

    public RootUriHandler(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public void setGlobalOnCompleteListener(OnCompleteListener listener) {
        mGlobalOnCompleteListener = listener;
    }

    public OnCompleteListener getGlobalOnCompleteListener() {
        return mGlobalOnCompleteListener;
    }

    public void lazyInit() {
    }

    /**
     * Nothing is checked before handling here; WMRouter fails a request with no context or an
     * empty URI with CODE_BAD_REQUEST instead of running the chain.
     */
    public void startUri(@NonNull final UriRequest request) {
        handle(request, new UriCallback() {
            @Override
            public void onNext() {
                request.putField(UriRequest.FIELD_RESULT_CODE, UriResult.CODE_NOT_FOUND);
                onError(request, UriResult.CODE_NOT_FOUND);
            }

            @Override
            public void onComplete(int resultCode) {
                request.putField(UriRequest.FIELD_RESULT_CODE, resultCode);
                if (resultCode == UriResult.CODE_SUCCESS) {
                    onSuccess(request);
                } else {
                    onError(request, resultCode);
                }
            }
        });
    }

    private void onSuccess(UriRequest request) {
        Debugger.i("route success: %s", request);
        if (request.getOnCompleteListener() != null) {
            request.getOnCompleteListener().onSuccess(request);
        }
        if (mGlobalOnCompleteListener != null) {
            mGlobalOnCompleteListener.onSuccess(request);
        }
    }

    private void onError(UriRequest request, int code) {
        Debugger.e("route failed (%d): %s", code, request);
        if (request.getOnCompleteListener() != null) {
            request.getOnCompleteListener().onError(request, code);
        }
        if (mGlobalOnCompleteListener != null) {
            mGlobalOnCompleteListener.onError(request, code);
        }
    }
}
