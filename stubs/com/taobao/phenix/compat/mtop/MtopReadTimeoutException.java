// Stand-in for Phenix's mtop network exception type (not served).
package com.taobao.phenix.compat.mtop;

public class MtopReadTimeoutException extends Exception {

    public MtopReadTimeoutException(String message) {
        super(message);
    }
}
