// Stand-in for Phenix's mtop network exception type (not served): carries the network layer's extra code.
package com.taobao.phenix.compat.mtop;

public class MtopIndifferentException extends Exception {

    private final int mExtraCode;

    public MtopIndifferentException(int extraCode, String message) {
        super(message);
        mExtraCode = extraCode;
    }

    public int getExtraCode() {
        return mExtraCode;
    }
}
