// Stand-in for Phenix's mtop network exception type (not served).
package com.taobao.phenix.compat.mtop;

public class MtopInvalidUrlException extends Exception {

    public MtopInvalidUrlException(String message) {
        super(message);
    }
}
