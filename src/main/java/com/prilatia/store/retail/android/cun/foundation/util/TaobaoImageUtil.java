/*
 * Rewrites image URLs on the listed CDN hosts so that the server returns a resized,
 * quality-reduced and usually WebP version. convertUrl trims the URL, skips hosts that are
 * excluded or not listed, adds a scheme, removes any existing size and quality suffix, appends a
 * size snapped to the CDN table plus the quality tag, and then adds the format suffix. Screen
 * density, the format suffix and both regex patterns live in static fields that are filled in on
 * first use and then reused.
 */
package com.prilatia.store.retail.android.cun.foundation.util;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.prilatia.store.retail.framework.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 阿里以及淘系商品图片转换，通过阿里在图片url中提供的api进行规格化，可以减少图片大小，节省流量
 */
public class TaobaoImageUtil {

	/**
	 * Always appended right after the size (or after "_" alone), giving suffixes such as
	 * "_300x300q70.jpg".
	 */
	public static final String QUALITY = "q70.jpg";
	/**
	 * The pixel sizes the CDN serves. It must stay in ascending order because calculateImageSize
	 * uses binarySearch on it.
	 */
	public static final int[] CDN = { 16, 20, 24, 30, 32, 36, 40, 48, 50,
			60, 64, 70, 72, 80, 88, 90, 100, 110, 120, 125, 128, 130, 145, 160,
			170, 180, 190, 200, 210, 220, 230, 234, 240, 250, 270, 290, 300,
			310, 315, 320, 336, 350, 360, 400, 430, 460, 468, 480, 490, 540,
			560, 570, 580, 600, 640, 670, 720, 728, 760, 960, 970 };

	/**
	 * 包含这些关键字的地址不进行转换
	 */
	public static final String[] EXCLUDE_PATH = { "avatar", "a.tbcdn.cn",
			"b.tbcdn.cn", "gqrcode.alcdn.com" };
	/**
	 * 屏幕dpi倍率
	 */
	public static float mDip = -1;
	/**
	 * Null until applyFormatStrategy first runs, and fixed after that. Setting it beforehand skips
	 * brand detection; an empty string turns the suffix off.
	 */
	public static String format;

	public static Pattern sizePattern;
	public static Pattern qualityPattern;

	/**
	 * 针对所有图片都采用相同的dip大小进行转换，获取转换的图片大小
	 * <p/>
	 * 
	 * @param url
	 *            图片地址
	 * @return 适合分辨率的的图片
	 */
	public static String convertUrl(String url) {
		// Width and height both end up 0, so only the quality tag is added and no size.
		return convertUrl(url, 0);
	}

	/**
	 * 默认情况下不进行裁剪处理
	 * 
	 * @param url
	 *            服务端返回的原始图片地址
	 * @param dip
	 *            期望的长宽大小
	 * @return 裁剪后的图片
	 */
	public static String convertUrl(String url, int dip) {
		// The dip value becomes pixels through the screen density and is used for both sides.
		int width = dipTopx(dip);
		return convertUrl(url, width, width);
	}

	/**
	 * 默认情况下不进行裁剪处理
	 * 
	 * @param url
	 *            服务端返回的原始图片地址
	 * @param pixel
	 *            期望的长宽大小
	 * @return 裁剪后的图片
	 */
	public static String converUrlByPixel(String url, int pixel) {
		return TaobaoImageUtil.convertUrl(url, pixel, pixel);
	}

	/**
	 * 宽高传0，表示不指定图片尺寸，只附加质量信息
	 * 
	 * @param url
	 * @param width
	 * @param height
	 * @return 转换后的图片地址
	 */
	public static String convertUrl(String url, int width, int height) {
		// Null or empty input comes back unchanged; anything else is trimmed before the host
		// checks.
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		url = url.trim();

		// URLs on other hosts, or matching an excluded fragment, come back trimmed but otherwise
		// untouched.
		if (!isCdnImage(url)) {
			return url;
		}
		url = genUrl(url);
		url = applySizeQualityStrategy(url, width, height);
		return applyFormatStrategy(url);
	}

	/**
	 * dip转px
	 * 
	 * @param dipValue
	 *            dip值
	 * @return 屏幕像素大小
	 */
	public static int dipTopx(float dipValue) {
		// Density is read once from the system resources and cached in mDip.
		if (mDip < 0) {
			mDip = Resources.getSystem().getDisplayMetrics().density;
		}
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: density 1.5
		// and 15 dip give 22.5 + 0.5 = 23.
		return (int) (dipValue * mDip + 0.5f);
	}

	/**
	 * webp 支持
	 * 
	 * @param url
	 *            输入原始的图片url
	 * @return 附加格式后的图片url
	 */
	public static String applyFormatStrategy(String url) {
		if (format == null) {
			String brand = android.os.Build.BRAND;
			format = "_.webp";
			// Brand detection runs only once per process, because format is no longer null
			// afterwards.
			if (StringUtil.defaultIfBlank(brand).toLowerCase()
					.contains("nokia")
					|| StringUtil.defaultIfBlank(brand).toLowerCase()
							.contains("xiaomi")
					|| StringUtil.defaultIfBlank(brand).toLowerCase()
							.contains("vivo")
					|| StringUtil.defaultIfBlank(brand).toLowerCase()
							.contains("meizu")) {
				format = "";
			}
		}
		// The suffix is skipped if the URL already contains it, so a URL is not given it twice.
		if ((!TextUtils.isEmpty(format)) && !url.contains(format)) {
			url += format;
		}
		return url;
	}

	/**
	 * 组合 图片尺寸 ，图片质量 ，图片格式三个规则
	 * 
	 * @param url
	 *            输入原始的图片url
	 * @param width
	 *            指定的图片宽度
	 * @param height
	 *            指定的图片高度
	 * @return 拼装后的图片url
	 */
	public static String applySizeQualityStrategy(String url, int width,
			int height) {
		// 去除原有的尺寸和质量信息
		if (qualityPattern == null) {
			// Matches a quality segment with an optional size before it and optional s digits
			// after, e.g. "_200x200q90.jpg", "_q75.jpg" or "_q90s150.jpg". It runs before the size
			// pattern so that a combined size-and-quality segment is removed as one unit.
			qualityPattern = Pattern.compile("_(\\d+x\\d+)?q\\d+(s\\d+)?\\.jpg",
					Pattern.CASE_INSENSITIVE);
		}
		if (sizePattern == null) {
			// Removes every remaining "_NNNxNNN" anywhere in the URL.
			sizePattern = Pattern.compile("_\\d+x\\d+",
					Pattern.CASE_INSENSITIVE);
		}
		Matcher match = qualityPattern.matcher(url);
		if (match.find()) {
			url = match.replaceAll("");
		}
		match = sizePattern.matcher(url);
		if (match.find()) {
			url = match.replaceAll("");
		}

		// 拼装尺寸和质量信息
		if (width == 0 || height == 0) {
			StringBuffer sb = new StringBuffer();
			sb.append("_").append(QUALITY);
			url += sb.toString();
		} else {
			// Each side is snapped on its own: width 333 and height 100 give "_336x100q70.jpg".
			width = calculateImageSize(width);
			height = calculateImageSize(height);
			StringBuffer sb = new StringBuffer();
			sb.append("_").append(width).append("x").append(height)
					.append(QUALITY);
			url += sb.toString();
		}

		return url;
	}

	/**
	 * 计算图像大小
	 * 
	 * @param imageSize
	 *            原始尺寸
	 * @return 转换后的尺寸
	 */
	public static int calculateImageSize(int imageSize) {
		// Rounds up to the next size in the table: 65 gives 70, anything above 970 stays at 970,
		// and anything below 16 gives 16.
		return CDN[binarySearch(CDN, imageSize, true)];
	}

	/**
	 * 从有序数组array ，找与指定的数值c进行比较，找到匹配的索引位置<br>
	 * 如果提供参数isRoundUp为true，则表示如果c在有序数组中没有匹配项，则获得合适的上限数值 <br>
	 * 比如：array为[0,20,40,60]， c为15，则返回的数组为index为1，即20；
	 * 假设array等于[0,20,40,60,70]，c为65，则返回数组索引index为4，即70 <br>
	 * 底端策略和上述相反
	 * 
	 * @param src
	 *            指定的有序数组
	 * @param c
	 *            需要比较的数值
	 * @param isHigherTarget
	 *            是否高向逼近
	 * @return 匹配的索引位置
	 */
	public static int binarySearch(int[] src, int c, boolean isHigherTarget) {
		int low = 0;
		int high = src.length - 1;
		int index;
		// Standard binary search; when the loop ends without a match, high points to the largest
		// element below c and low to the one after it.
		int middle = (low + high) / 2;
		int ret;
		while (low <= high) {
			ret = src[middle];
			if (c == ret) {
				return middle;
			} else if (c < ret) {
				high = middle - 1;
			} else {
				low = middle + 1;
			}
			middle = (low + high) / 2;
		}
		// When c is below every element, index 0 is returned for either direction.
		if (high < 0) {
			return 0;
		}
		// Rounding up moves one step past high unless high is already the last index. For c = 65
		// on CDN, high lands on 64 and the result is the index of 70; for c = 1000, high is the
		// last index and stays there.
		if (isHigherTarget) {
			if (c > src[high]) {
				index = high + 1;
				if (index <= src.length - 1) {
					high = index;
				}
			}
		} else {
			// For rounding down, high already points to the largest element below c, and that
			// index is returned.
			if (c < src[high]) {
				index = high - 1;
				if (index >= 0) {
					high = index;
				}
			}
		}
		return high;
	}

	/**
	 * 检查是否是阿里的图片地址
	 * 
	 * @param url
	 *            服务器返回的图片地址
	 * @return true是，false不是
	 */
	public static boolean isCdnImage(String url) {
		// A null URL counts as excluded and so returns false. An excluded fragment wins even when
		// the host is on the list.
		if (isExcludeUrl(url)) {
			return false;
		}
		return (url.contains(".alicdn.com") || url.contains(".tbcdn.cn")
				|| url.contains(".taobaocdn.net")
				|| url.contains(".taobaocdn.com") || url
					.contains(".wimg.taobao.com"));
	}

	/**
	 * 检查url 是否被排除
	 * 
	 * @param url
	 * @return true or false
	 */
	public static boolean isExcludeUrl(String url) {
		if (url == null) {
			return true;
		}
		for (int i = 0, n = EXCLUDE_PATH.length; i < n; i++) {
			if (url.contains(EXCLUDE_PATH[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 生成新的Url
	 * 
	 * @param url
	 *            传入的url地址
	 * @return 生成后的图片地址
	 */
	public static String genUrl(String url) {
		if (StringUtil.isBlank(url)) {
			return url;
		}
		if (!url.startsWith("http:") && !url.startsWith("https:")) {
			url = "http:" + url;
		}
		return url;
	}

}
