/*
 * Hands out freshly allocated byte arrays through a singleton; nothing is pooled or reused.
 */
package com.prilatia.store.retail.android.cun.foundation.util;

/**
 * 字节数组缓冲区。Buffers are never handed back by the callers, so each call gets its own array;
 * sharing one would break copies running on two threads at once.
 */
public final class ByteArrayPool {

    private static final ByteArrayPool INSTANCE = new ByteArrayPool();

    private ByteArrayPool() {
    }

    public static ByteArrayPool getInstance() {
        return INSTANCE;
    }

    /**
     * @return a buffer of exactly len bytes
     */
    public byte[] getBuf(int len) {
        // Zero gives an empty array; a negative len throws NegativeArraySizeException.
        return new byte[len];
    }
}
