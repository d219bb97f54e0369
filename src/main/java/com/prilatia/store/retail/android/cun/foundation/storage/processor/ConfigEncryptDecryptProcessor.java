/*
 * Wraps streams in DES encrypt and decrypt filters keyed from two entries in the shared config.
 * The key and IV bytes are read fresh on every call through ConfigManager's cached settings, so no
 * file reads happen after the first load.
 */
package com.prilatia.store.retail.android.cun.foundation.storage.processor;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.foundation.storage.ConfigManager;
import com.prilatia.store.retail.android.cun.foundation.storage.exception.DecryptIOException;
import com.prilatia.store.retail.android.cun.foundation.storage.exception.EncryptIOException;
import com.prilatia.store.retail.android.cun.foundation.storage.filterstream.DesDeFilterInputStream;
import com.prilatia.store.retail.android.cun.foundation.storage.filterstream.DesEnFilterOutputStream;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 加解密处理器，密钥来自 bundles_config.ini 的 secretKey 和 ivParaKey（各 16 个字符）。
 * Named there as encryptDecryptProcessor. ExFileStorage encrypts its files with AES and these
 * keys itself; the processor's own streams are the DES filter streams (DES uses the first 8
 * bytes of the key and of the IV).
 */
public class ConfigEncryptDecryptProcessor implements IEncryptDecryptProcessor {

    public static final String KEY_SECRET_KEY = "secretKey";
    public static final String KEY_IV_PARA_KEY = "ivParaKey";

    @NonNull
    @Override
    public OutputStream encrypt(@NonNull OutputStream outputStream) throws EncryptIOException {
        // The secret key goes in whole, while the IV is cut to its first 8 bytes, the DES block
        // size; a 16-byte ivParaKey loses its last 8.
        return new DesEnFilterOutputStream(outputStream, getSecretKey(), Arrays.copyOf(getIvParaKey(), 8));
    }

    @NonNull
    @Override
    public InputStream decrypt(@NonNull InputStream inputStream) throws DecryptIOException {
        return new DesDeFilterInputStream(inputStream, getSecretKey(), Arrays.copyOf(getIvParaKey(), 8));
    }

    @NonNull
    @Override
    public byte[] getIvParaKey() {
        // The getter returns the full configured bytes, not the 8 used for the stream IV.
        return configBytes(KEY_IV_PARA_KEY);
    }

    @NonNull
    @Override
    public byte[] getSecretKey() {
        return configBytes(KEY_SECRET_KEY);
    }

    /**
     * A missing value gives an empty array, which every key-length check rejects.
     */
    @NonNull
    private static byte[] configBytes(String key) {
        String value = ConfigManager.getInstance().getConfig(key);
        // Encoded as UTF-8: 16 ASCII characters give 16 bytes, but a character such as "é" takes
        // 2, so a 16-character value can exceed 16 bytes.
        return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
    }
}
