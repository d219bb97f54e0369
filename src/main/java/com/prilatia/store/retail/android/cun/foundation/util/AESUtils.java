/*
 * DES-CBC with PKCS5 padding over UTF-8 strings, turning text into Base64 and back. Both the key
 * and the IV come from the key string. A new Cipher is made on every call, so no cipher state is
 * kept between calls.
 */
package com.prilatia.store.retail.android.cun.foundation.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 字符串加解密，用于 SharedPreferences 的 key 和 value。
 */
public final class AESUtils {

    private static final String DES_ALGORITHM = "DES";
    private static final String DES_CIPHER = "DES/CBC/PKCS5Padding";

    private AESUtils() {
    }

    /**
     * DES 加解密。The IV is taken from the key, so the same text and key always give the same
     * ciphertext: encrypted preference keys must be found again on read.
     *
     * @param value 明文（加密时）或 Base64 密文（解密时）
     * @param key   至少 8 个字符，只用前 8 个字节
     * @param mode  {@link Cipher#ENCRYPT_MODE}（1）或 {@link Cipher#DECRYPT_MODE}（2）
     * @return Base64 密文（加密时）或明文（解密时）
     * @throws Exception a short key, a wrong key (bad padding) or text that is not Base64
     */
    public static String des(String value, String key, int mode) throws Exception {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        // DESKeySpec throws InvalidKeyException when the key has fewer than 8 bytes, and ignores
        // any bytes past the eighth.
        SecretKey secretKey = SecretKeyFactory.getInstance(DES_ALGORITHM).generateSecret(new DESKeySpec(keyBytes));
        IvParameterSpec iv = new IvParameterSpec(Arrays.copyOf(keyBytes, 8));
        Cipher cipher = Cipher.getInstance(DES_CIPHER);
        cipher.init(mode, secretKey, iv);
        // Any mode other than ENCRYPT_MODE takes the decrypt path below.
        if (mode == Cipher.ENCRYPT_MODE) {
            // Padding rounds up to 8-byte blocks: 5 bytes of text become 8 cipher bytes and 12
            // Base64 characters.
            return Base64.encode(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
        }
        byte[] cipherBytes = Base64.decode(value);
        if (cipherBytes == null) {
            throw new IllegalArgumentException("not a Base64 cipher text");
        }
        return new String(cipher.doFinal(cipherBytes), StandardCharsets.UTF_8);
    }
}
