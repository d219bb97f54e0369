// Stand-in for Phenix's ResponseData (not served): image bytes as a stream or an array slice.
package com.taobao.phenix.entity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ResponseData {

    public final InputStream inputStream;
    public final byte[] bytes;
    public final int offset;
    public final int length;

    public ResponseData(InputStream inputStream, int length) {
        this.inputStream = inputStream;
        this.bytes = null;
        this.offset = 0;
        this.length = length;
    }

    public ResponseData(byte[] bytes, int offset, int length) {
        this.inputStream = null;
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
    }

    /** The data as a stream, whichever way it was given. */
    public InputStream openStream() {
        return inputStream != null ? inputStream : new ByteArrayInputStream(bytes, offset, length);
    }
}
