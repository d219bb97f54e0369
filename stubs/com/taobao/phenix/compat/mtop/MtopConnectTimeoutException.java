// Stand-in for Phenix's mtop network exception type (not served).
package com.taobao.phenix.compat.mtop;

public class MtopConnectTimeoutException extends Exception {

    public MtopConnectTimeoutException(String message) {
        super(message);
    }
}
