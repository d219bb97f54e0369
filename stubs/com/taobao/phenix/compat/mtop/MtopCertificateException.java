// Stand-in for Phenix's mtop network exception type (not served).
package com.taobao.phenix.compat.mtop;

public class MtopCertificateException extends Exception {

    public MtopCertificateException(String message) {
        super(message);
    }
}
