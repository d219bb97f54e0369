/*
 * Defines a pluggable cipher layer for stored data: encrypt wraps a raw output stream so bytes
 * written through the returned stream are stored encrypted, and decrypt wraps a raw input stream
 * so reads return plaintext, each failing with its own checked exception.
 */
package com.prilatia.store.retail.android.cun.foundation.storage.processor;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.foundation.storage.exception.DecryptIOException;
import com.prilatia.store.retail.android.cun.foundation.storage.exception.EncryptIOException;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 加解密处理
 */
@Keep
public interface IEncryptDecryptProcessor {

    /**
     * 加密流
     *
     * @param outputStream 原生流
     * @return 加密后的流
     * @throws EncryptIOException 加密异常
     */
    @NonNull
    OutputStream encrypt(@NonNull OutputStream outputStream) throws EncryptIOException;

    /**
     * 解密流
     *
     * @param inputStream 原生流
     * @return 解密后的流
     * @throws DecryptIOException 解密异常
     */
    @NonNull
    InputStream decrypt(@NonNull InputStream inputStream) throws DecryptIOException;

    /**
     * Must return a non-null byte array, like getSecretKey.
     */
    @NonNull
    byte[] getIvParaKey();

    /**
     * 获取私钥
     *
     * @return 私钥
     */
    @NonNull
    byte[] getSecretKey();

}
