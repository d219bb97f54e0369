// Stand-in for Phenix's byte-array pool (not served): hands out plain arrays.
package com.taobao.phenix.bytes;

public class BytesPool {

    public byte[] offer(int length) {
        return new byte[length];
    }
}
