// Stand-in for the Weex SDK's JS callback (not served): a module hands its result back to the page through it.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
