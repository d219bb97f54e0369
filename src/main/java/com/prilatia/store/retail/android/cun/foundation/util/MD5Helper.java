/*
 * Computes MD5 digests of strings, streams and files and renders them as lowercase hex, returning
 * an empty string instead of a digest when the input is blank, missing or unreadable.
 */
package com.prilatia.store.retail.android.cun.foundation.util;

import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * Md5摘要算法<Br>
 * 
 */
public class MD5Helper {
	/**
	 * 获取md5
	 * 
	 * @param str 原始字符串
	 * @return md5字符串
	 */
	public static String md5(final String str) {
		// Blank input returns "" rather than the digest of an empty string.
		if (StringUtil.isBlank(str)) {
			return "";
		} else {
			byte[] digest = null;
			try {
				MessageDigest md = MessageDigest.getInstance("MD5");
				// Encoding as UTF-8 makes the digest of a given text the same on every platform.
				digest = md.digest(str.getBytes("UTF-8"));
			} catch (NoSuchAlgorithmException e) {
				// MD5 and UTF-8 are required on every Java platform, so these branches only wrap
				// checked exceptions.
				throw new RuntimeException("MD5 should be supported?", e);
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException("UTF-8 should be supported?", e);
			}
			return toHex(digest);
		}
	}

	public static String getRn(String appKey) {
		// Joins the key, the current time in milliseconds and a random double below 10000, so the
		// digest differs from call to call.
		return md5(appKey + System.currentTimeMillis() + Math.random() * 10000);
	}

	public static String md5(InputStream in) {
		byte[] buffer = new byte[4096];
		int numRead;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Reads to end of stream without closing it; any failure is logged and gives "".
			while ((numRead = in.read(buffer)) >= 0) {
				md.update(buffer, 0, numRead);
			}
			return toHex(md.digest());
		} catch (Exception e) {
			Logger.log(e);
			return "";
		}
	}

	public static String md5(File f) {
		if (f != null && f.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(f);
				return md5(in);
			} catch (Exception e) {
				Logger.log(e);
				return "";
			} finally {
				IoUtil.close(in);
			}
		} else {
			return "";
		}
	}

	/**
	 * Two lowercase hex digits per byte, with a leading zero for values under 0x10: 0x0A becomes
	 * "0a", so a 16-byte MD5 digest gives 32 characters.
	 */
	public static String toHex(byte[] data) {
		StringBuilder buf = new StringBuilder(data.length * 2);
		for (byte b : data) {
			int intVal = b & 0xff;
			if (intVal < 0x10) {
				buf.append('0');
			}
			buf.append(Integer.toHexString(intVal));
		}
		return buf.toString();
	}
}
