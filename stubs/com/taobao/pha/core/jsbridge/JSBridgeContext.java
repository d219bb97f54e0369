// Stand-in for the PHA SDK's JS bridge context (not served): only the call target type is used.
package com.taobao.pha.core.jsbridge;

public class JSBridgeContext {

    /**
     * The page a bridge call came from.
     */
    public interface IJSBridgeTarget {
    }
}
