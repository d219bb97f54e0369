/*
 * Computes an HMAC-SHA1 signature of a UTF-8 string under a UTF-8 key and returns it as lowercase
 * hex. sign drives the JCA Mac and hands the raw digest to encodeHex. Empty input or any exception
 * yields null instead of a signature.
 */
package com.taobao.slide.util;

import android.text.TextUtils;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * util of HMAC-SHA1
 */

public class HmacUtil {
	
	public static final String HMAC_SHA1 = "HmacSHA1";
	
	/**
	 * calculate sign
	 * 
	 * @param data
	 * @param key
	 * @return data sign
	 */
	public static String sign(String data, String key) {
		// A null or empty data or key gives null without signing.
		if(TextUtils.isEmpty(data) || TextUtils.isEmpty(key))
			return null;

		try {
			Mac mac = Mac.getInstance(HMAC_SHA1);
			SecretKeySpec secret = new SecretKeySpec(key.getBytes("UTF-8"), HMAC_SHA1);
			mac.init(secret);
			byte[] digest = mac.doFinal(data.getBytes("UTF-8"));
			char[] cSign = encodeHex(digest);
			if(cSign != null)
				return new String(cSign);
		} catch (Exception e) {
			return null;
		}
		
		return null;		
	}

    public static final char[] DIGITS = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static char[] encodeHex(byte[] data) {
        final int l = data.length;
        // Each byte becomes two hex characters, so a 20-byte SHA-1 digest yields 40 characters.
        final char[] out = new char[l << 1];

        // two characters form the hex value.
        for (int i = 0, j = 0; i < l; i++) {
            // Masking before the unsigned shift keeps negative bytes in 0..15; byte 0xA5 gives 'a'
            // then '5'.
            out[j++] = DIGITS[(0xF0 & data[i]) >>> 4];
            out[j++] = DIGITS[0x0F & data[i]];
        }

        return out;
    }	
}
