// Stand-in for Phenix's mtop network exception type (not served).
package com.taobao.phenix.compat.mtop;

public class MtopInvalidHostException extends Exception {

    public MtopInvalidHostException(String message) {
        super(message);
    }
}
