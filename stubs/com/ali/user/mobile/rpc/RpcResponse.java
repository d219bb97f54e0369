// Stand-in for the login SDK's RPC response (not served).
package com.ali.user.mobile.rpc;

public class RpcResponse<T> {
    public int code;
    public String actionType;
    public String message;
    public T returnValue;
}
