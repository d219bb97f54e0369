// Stand-in for the login SDK's RPC callback (not served).
package com.ali.user.mobile.callback;

import com.ali.user.mobile.rpc.RpcResponse;

public interface RpcRequestCallback {
    void onSuccess(RpcResponse rpcResponse);

    void onSystemError(RpcResponse rpcResponse);

    void onError(RpcResponse rpcResponse);
}
