/*
 * Turns HTTP and HTTPS photo id strings into remote photo id beans and rejects the local schemes,
 * the reverse of the local-file processor. parseToRemotePhotoIdBean takes the file id from the
 * exclude or customkey query keys, or else from the URL's base name, and stores a standard URL.
 * The photo id is the MD5 of the file id. Sizes, extension and the encrypt flag come from the
 * parameter, the SchemeInfo and MediaGlobalManager. The remaining static methods are standalone
 * URL helpers.
 */
package com.prilatia.store.retail.android.cun.foundation.media.bean.photoprocessor;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.phenix.request.SchemeInfo;
import com.prilatia.store.retail.android.cun.foundation.media.bean.UrlDecomposeBean;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photo.IPhotoIdBean;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photo.RemotePhotoIdBean;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.ExPhenixSchemeType;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.FileIdType;
import com.prilatia.store.retail.android.cun.foundation.media.manager.MediaGlobalManager;
import com.prilatia.store.retail.android.cun.foundation.media.model.PhotoSize;
import com.prilatia.store.retail.android.cun.foundation.util.MD5Helper;
import com.prilatia.store.retail.framework.service.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 淘宝Media照片标示符bean解析处理器
 */
public class TaobaoMediaPhotoIdBeanParserProcessor implements IPhotoIdBeanParserProcessor {

	@Override
	public boolean isSupported(@NonNull final String photoIdStr) {
		ExPhenixSchemeType scheme = ExPhenixSchemeType.getPhotoIdScheme(photoIdStr);
		boolean flag = scheme != null;
		// Only HTTP and HTTPS pass. A null scheme equals neither of them, so it also gives false.
		flag &= scheme == ExPhenixSchemeType.HTTP
				|| scheme == ExPhenixSchemeType.HTTPS;
		return flag;
	}

	@NonNull
	@Override
	public IPhotoIdBean parseToPhotoIdBean(@NonNull final String photoIdStr,
										   @Nullable final PhotoIdBeanParserParameter parameter) throws IllegalParserException {
		ExPhenixSchemeType schemeType = ExPhenixSchemeType.getPhotoIdScheme(photoIdStr);
		if (schemeType == null) {
			throw new IllegalParserException("the photoId should have a corresponding ExPhenixSchemeType, and the illegal photoIdStr is " + photoIdStr);
		}
		switch (schemeType) {
			case FILE:
			case FILEN:
			case FILES:
			case MEDIA: {
				throw new IllegalParserException("the photoIdBean parser in CunMedia bundle shouldn't process file filen files or media scheme photoIdStr, and the illegal photoIdStr is " + photoIdStr);
			}
			case HTTP:
			case HTTPS: {
				return parseToRemotePhotoIdBean(photoIdStr, schemeType, parameter);
			}
			default: {
				throw new IllegalParserException(String.format(Locale.getDefault(), "unknown exception, don't support current ExPhenixSchemeType, and the phenixScheme is %s and the photoId is %s", schemeType.toString(), photoIdStr));
			}
		}
	}

	//region 解析RemotePhotoIdBean

	@NonNull
	@SuppressWarnings("ConstantConditions")
	public static RemotePhotoIdBean parseToRemotePhotoIdBean(@NonNull final String photoIdStr,
															  @NonNull final ExPhenixSchemeType scheme,
															  @Nullable final PhotoIdBeanParserParameter parameter) {
		// A SchemeInfo passed in the parameter is reused. Otherwise the URL is parsed here, and
		// its base name, extension and CDN size are read further down.
		SchemeInfo schemeInfo = parameter != null && parameter.getSchemeInfo() != null ? parameter.getSchemeInfo() : SchemeInfo.parse(photoIdStr);
		RemotePhotoIdBean.Builder builder = new RemotePhotoIdBean.Builder();
		builder.setOriginPhotoId(photoIdStr).setPhotoIdScheme(scheme);

		String fileId, md5;
		//照片的文件类型
		FileIdType fileIdType = FileIdType.GENERAL;
		// Both checks match the substring anywhere in the id, not only as a query key, and exclude
		// wins when exclude and customkey both appear.
		if (photoIdStr.contains("exclude")) {
			//包含exclude字段的情况,值特殊处理
			UrlDecomposeBean urlDecomposeBean = new UrlDecomposeBean(photoIdStr);
			String excludeValue = urlDecomposeBean.obtainValueByKey("exclude");
			List<String> excludeKeys = new LinkedList<>();
			excludeKeys.add("exclude");
			urlDecomposeBean.excludeKeys(excludeKeys);
			builder.setStandardUrl(urlDecomposeBean.toString());

			// The exclude key is removed in two passes. The standard URL drops only the exclude
			// key, while the file id also drops every key named in its dash-separated value. With
			// exclude=w-h&w=100&h=200, the standard URL keeps w and h, but the file id drops all
			// three keys, so size variants share one photo id.
			String[] valueKeys = excludeValue.split("-");
			Collections.addAll(excludeKeys, valueKeys);
			urlDecomposeBean.excludeKeys(excludeKeys);
			fileId = scheme.crop(urlDecomposeBean.toString());
		} else if (photoIdStr.contains("customkey")) {
			UrlDecomposeBean urlDecomposeBean = new UrlDecomposeBean(photoIdStr);
			//解析fileIdType
			String fieldIdTypeStr = urlDecomposeBean.getValueByKey("fileidtype");
			// If fileidtype is non-numeric, the error is logged and 0 is still passed to
			// FileIdType.ofFileIdType. Without the key, the type stays GENERAL.
			if (!TextUtils.isEmpty(fieldIdTypeStr)) {
				int type = 0;
				try {
					type = Integer.parseInt(fieldIdTypeStr);
				} catch (Exception e) {
					Logger.log(e);
				}
				fileIdType = FileIdType.ofFileIdType(type);
			}
			//自定义的文件ID
			fileId = urlDecomposeBean.obtainValueByKey("customkey");
			// The customkey value itself becomes the file id, and both custom keys are stripped
			// from the standard URL.
			List<String> excludeKeys = new LinkedList<>();
			excludeKeys.add("customkey");
			excludeKeys.add("fileidtype");
			urlDecomposeBean.excludeKeys(excludeKeys);
			builder.setStandardUrl(urlDecomposeBean.toString());
		} else {
			builder.setStandardUrl(photoIdStr);
			// Without either key, the whole id is the standard URL. The file id is the SchemeInfo
			// base name, or the scheme-cropped string when the base name is empty.
			if (TextUtils.isEmpty(schemeInfo.baseName)) {
				fileId = scheme.crop(photoIdStr);
			} else {
				fileId = schemeInfo.baseName;
			}
		}
		md5 = MD5Helper.md5(fileId);
		builder.setFileId(fileId).setFileIdType(fileIdType).setPhotoId(md5);
		builder.setEncrypt(MediaGlobalManager.getInstance().isEncryptPhoto());
		//设置照片尺寸
		if (parameter != null) {
			if (parameter.getPhotoSize() != null) {
				builder.setPhotoSize(parameter.getPhotoSize());
			}
			if (parameter.getRawPhotoSize() != null) {
				builder.setRawPhotoSize(parameter.getRawPhotoSize());
			}
		}
		//设置照片拓展名
		builder.setPhotoExt(schemeInfo.extension);
		// The raw size is filled from the CDN width and height only when the parameter supplied
		// none, so a caller's raw size always takes precedence.
		if (schemeInfo.isNetworkUri() && schemeInfo.isCdnSize) {
			if (parameter == null || parameter.getRawPhotoSize() == null) {
				int width = schemeInfo.width, height = schemeInfo.height;
				//设置cdn照片尺寸
				builder.setRawPhotoSize(new PhotoSize(width, height));
			}
		}
		return builder.build();
	}

	//endregion

	public static String decodeUrlIfAbn(String url) {
		// Only strings containing ".abn" are decoded; null, empty and other input is returned
		// unchanged. Java requires UTF-8 support, so the empty catch does not run for this
		// charset.
		if (! TextUtils.isEmpty(url) && url.contains(".abn")) {
			try {
				url = URLDecoder.decode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
		}
		return url;
	}

	/** 从end位置向左读取宽度数字、向右读取高度数字 */
	public static PhotoSize initSizeFromUrl(String url, int end) {
		// end must point at the character between the two numbers. Each side must reach a
		// non-digit before the string's edge, or charAt throws. For "img_120x80.jpg" with end at
		// 'x': the left side reads 0, 2, 1 times rising powers of ten, giving width 120. The right
		// side reads 8, then 80. The two sides stop at '_' and '.'.
		int width = 0;
		int radix = 0;
		int left = 1;
		int right = 1;
		int height = 0;
		// The loop keeps running while either side is still reading digits; a side that has
		// stopped is not read again.
		while (left > 0 || right > 0) {
			int num = left > 0 ? url.charAt(end - left) - '0' : -1;
			if (num >= 0 && num <= 9) {
				width = num * (int) Math.pow(10, radix) + width;
				left++;
				radix++;
			} else {
				left = -1;
			}
			num = right > 0 ? url.charAt(end + right) - '0' : -1;
			if (num >= 0 && num <= 9) {
				height = height * 10 + num;
				right++;
			} else {
				right = -1;
			}
		}
		return new PhotoSize(width, height);
	}

	public static String getFileNameFromBaseUrl(String targetUrl) {
		int i = targetUrl.lastIndexOf('/');
		String filename;
		// The pre-increment moves i past the slash. A URL with no slash, or ending in one, is
		// returned whole. A last segment containing '?' becomes "a" followed by its 32-character
		// MD5 hex.
		if (i != -1 && ++i < targetUrl.length()) {
			filename = targetUrl.substring(i);
			int i2 = filename.indexOf('?');
			if (i2 != -1) {
				filename = "a"+ signutf8(filename);
			}
		} else {
			filename = targetUrl;
		}
		return filename;
	}

	/**
	 * md5 signing message
	 */
	public static String signutf8(String input) {
		// Null returns null, and any failure is rethrown as a RuntimeException with a fixed
		// message. byte2hex returns uppercase, so the lowercasing below gives lowercase hex.
		if (input == null) {
			return null;
		}
		String signed = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] inputBytes = input.getBytes("utf-8");
			signed = byte2hex(digest.digest(inputBytes));
		} catch (Exception e) {
			throw new RuntimeException("sign error !");
		}
		return signed.toLowerCase();
	}

	public static String byte2hex(byte[] bytes) {
		StringBuilder sign = new StringBuilder();
		for (byte aByte : bytes) {
			// Masking with 0xFF turns negative bytes into 0 to 255, and a single digit gets a
			// leading zero. For example, -1 gives "ff" and 10 gives "0a", so every byte produces
			// exactly two characters.
			String hex = Integer.toHexString(aByte & 0xFF);
			if (hex.length() == 1) {
				sign.append("0").append(hex);
			}else {
				sign.append(hex);
			}
		}
		return sign.toString().toUpperCase();
	}
}
