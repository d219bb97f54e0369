/*
 * Shared helpers for drawing dynamic components: colour parsing that falls back to colour
 * resources by name, turning local drawable names into resource ids, image loading, section
 * backgrounds and packing of trace ids. Image loading goes through the PhotoMediaService obtained
 * once at class load. Loads are tied to the target view, so helpers cancel any pending load on a
 * view before setting it from another source. While the static isFling flag is true, loadImage
 * skips requests; forceLoadImage ignores the flag. The two LRU caches keep ten entries each and
 * are shared by all callers.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.foundation.media.PhotoMediaService;
import com.prilatia.store.retail.android.cun.foundation.media.listener.LoadPhotoDisplayListener;
import com.prilatia.store.retail.android.cun.foundation.util.TaobaoImageUtil;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.DynamicComponentData;
import com.prilatia.store.retail.android.cun.uikit.dynamic.data.NewDynamicComponentData;
import com.prilatia.store.retail.android.cun.uikit.dynamic.message.DynamicComponentMessage;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.ResourceUtils;
import com.prilatia.store.retail.framework.utils.StringUtil;

import java.lang.reflect.Field;

public class DynamicUtil {
	/**
	 * This component type string is also the trace type that wrapTraceId writes, for new-style
	 * components too.
	 */
	public static final String DYNAMIC_COMPONENT_TYPE = "9";
	public static final String NEW_DYNAMIC_COMPONENT_TYPE = "12";
	public static LruCache<String, Integer> colorCache = new LruCache<String, Integer>(10);
	public static LruCache<String, Integer> drawableIdCache = new LruCache<String, Integer>(10);
	public static PhotoMediaService photoMediaService;
	/**
	 * While true, loadImage returns at once and leaves the view as it was.
	 */
	public static boolean isFling = false;

	static {
		photoMediaService = BundlePlatform.getService(PhotoMediaService.class);
	}

	public static int getColor(@ColorRes int colorId, int defaultColor) {
		try {
			return AppContext.getApplication().getResources().getColor(colorId);
		} catch (Exception e) {
			return defaultColor;
		}
	}


	/**
	 * Tries Color.parseColor first, as for "#ff0000". If that fails, the value is taken as the
	 * name of a field in R.color, read by reflection and resolved. Only results reached through
	 * that name lookup are cached. A blank value, or a name with no such field, returns
	 * defaultColor; failures are not cached, so they are retried on every call.
	 */
	public static int getColor(String colorValue, int defaultColor) {
		if (StringUtil.isBlank(colorValue)) {
			return defaultColor;
		}
		try {
			return Color.parseColor(colorValue);
		} catch (Exception e) {
			Integer integer = colorCache.get(colorValue);
			if (integer != null) {
				return integer;
			} else {
				try {
					Field f = R.color.class.getDeclaredField(colorValue);
					int color = getColor(f.getInt(null), defaultColor);
					colorCache.put(colorValue, color);
					return color;
				} catch (Exception e1) {
					Logger.log(e1);
				}
			}
		}
		return defaultColor;
	}

	public static int getDrawableId(String imageUrl) {
		if (StringUtil.isBlank(imageUrl)) {
			return -1;
		}
		if (imageUrl.startsWith("http")) {
			return -1;
		}
		if (imageUrl.startsWith("resname://")) {
			imageUrl = imageUrl.substring("resname://".length());
		}
		// The cache is checked before the numeric test, and numeric names are never stored, so
		// they never hit it.
		Integer integer = drawableIdCache.get(imageUrl);
		if (integer != null) {
			return integer;
		}
		if (StringUtil.parseInt(imageUrl) != 0) {
			return -1;
		}
		int drawableId = AppContext.getDrawableIdentifier(StringUtil.defaultIfBlank(imageUrl));
		drawableIdCache.put(imageUrl, drawableId);
		return drawableId;
	}

	/**
	 * @param imageView
	 * @param imageUrl
	 * @param size      图片大小
	 * @param placeHold 默认图
	 */
	public static void loadImage(final View imageView, final String imageUrl, final int size, final int placeHold) {
		loadImage(imageView, imageUrl, size, size, placeHold);
	}

	/**
	 * Width and height are passed on to the URL conversion. During a fling nothing is loaded and
	 * no placeholder is shown.
	 */
	public static void loadImage(final View imageView, final String imageUrl, final int width, final int height, final int placeHold) {
		if (isFling) {
			return;
		}
		_loadImage(imageView, imageUrl, width, height, placeHold);
	}

	public static void _loadImage(final View imageView, final String imageUrl, final int width, final int height, final int placeHold) {
		int drawableId = getDrawableId(imageUrl);
		// A local resource wins. The pending network load for this view is cancelled first, so its
		// late result cannot overwrite the resource.
		if (drawableId > 0) {
			photoMediaService.cancelLoadPhoto(imageView);
			setImageToView(imageView, drawableId, null);
		} else {
			final String url = TaobaoImageUtil.convertUrl(imageUrl, width, height);
			// An empty converted URL leaves the view untouched, with no placeholder.
			if (TextUtils.isEmpty(url)) {
				return;
			}
			photoMediaService.loadPhoto(url, imageView, new LoadPhotoDisplayListener() {
				@Override
				public void onLoadPlaceholder(@NonNull View view) {
					// A placeholder id of zero or less means none, so forceLoadImage, which passes
					// 0, never shows one on load or failure.
					if (placeHold > 0) {
						setImageToView(view, placeHold, null);
					}
				}

				@Override
				public void onLoadFail(@NonNull View view) {
					if (placeHold > 0) {
						setImageToView(view, placeHold, null);
					}

				}

				@Override
				public void onLoadBitmap(@NonNull Bitmap bitmap, @NonNull ImageView imageView) {
					imageView.setImageBitmap(bitmap);
				}

				@Override
				public void onLoadBitmap(@NonNull Bitmap bitmap, @NonNull View view) {
					BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
					// A view that is not an ImageView shows the bitmap as a TextView's top
					// drawable or else as the view background.
					if (view instanceof TextView) {
						((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
					} else {
						view.setBackground(drawable);
					}
				}
			});
		}
	}

	/**
	 * 强制加载图片
	 */
	public static void forceLoadImage(final View imageView, final String imageUrl, final int width) {
		_loadImage(imageView, imageUrl, width, width, 0);
	}

	/**
	 * 清除加载
	 *
	 * @param imageView
	 */
	public static void cancelImageLoading(View imageView) {
		photoMediaService.cancelLoadPhoto(imageView);
	}

	/**
	 * 设置区块背景
	 *
	 * @param dataWrapper
	 */
	public static void wrapSectionContent(View layout, DynamicComponentData dataWrapper) {
		// 取消背景图加载
		if (layout == null) {
			return;
		}
		// The cancel comes before the data checks, so a stale background load stops even when
		// there is no new style.
		photoMediaService.cancelLoadPhoto(layout);
		if (dataWrapper == null) {
			return;
		}
		if (dataWrapper.style == null) {
			return;
		}
		String backgroundColor = dataWrapper.style.backgroundColor;
		// Priority is backgroundColor, then backgroundUrl, then backColor, then transparent.
		// backgroundColor goes through getColor with default 0, so a value that is neither a
		// colour string nor a colour resource name gives transparent. backColor is only parsed
		// directly and falls back to transparent on failure.
		if (StringUtil.isNotBlank(backgroundColor)) {
			layout.setBackgroundColor(getColor(backgroundColor, 0));
		} else {
			if (StringUtil.isNotBlank(dataWrapper.style.backgroundUrl)) {
				// The image is requested at screen width with height 0 and no placeholder; while
				// isFling is set, the background is left as it was.
				loadImage(layout, dataWrapper.style.backgroundUrl, ResourceUtils.getScreenWidth(layout.getContext()), 0);
			} else if (StringUtil.isNotBlank(dataWrapper.style.backColor)) {
				try {
					layout.setBackgroundColor(Color.parseColor(dataWrapper.style.backColor));
				} catch (Exception e) {
					layout.setBackgroundColor(0x0);
				}
			} else {
				layout.setBackgroundColor(0x0);
			}
		}
	}


	public static void wrapNewSectionContent(View layout, NewDynamicComponentData dataWrapper) {
		// 取消背景图加载
		if (layout == null) {
			return;
		}
		photoMediaService.cancelLoadPhoto(layout);
		if (dataWrapper == null) {
			return;
		}
		if (dataWrapper.styles == null) {
			return;
		}
		String backgroundColor = dataWrapper.styles.backgroundColor;
		// Same order as wrapSectionContent but without the backColor step: backgroundColor, then
		// backgroundImage, then transparent.
		if (StringUtil.isNotBlank(backgroundColor)) {
			layout.setBackgroundColor(getColor(backgroundColor, 0));
		} else {
			if (StringUtil.isNotBlank(dataWrapper.styles.backgroundImage)) {
				loadImage(layout, dataWrapper.styles.backgroundImage, ResourceUtils.getScreenWidth(layout.getContext()), 0);
			} else{
				layout.setBackgroundColor(0x0);
			}
		}
	}


	/**
	 * iOS的argb顺序和Android的是不一样的，iOS是rgba，所以前端这边可能会出现，透明度放在最后两位，但是android颜色识别不了，要放在前两位
	 *
	 * @param color
	 * @return
	 */
	public static String adjustColorAsIos(String color, String defaultColor) {
		// Rewrites an rgba hex string into argb order: "#11223344" becomes "#44112233", and six
		// digits gain full alpha, so "#abcdef" becomes "#ffabcdef". Any other length, or a missing
		// "#", returns defaultColor; the digits themselves are not checked.
		if (StringUtil.isBlank(color)) {
			return defaultColor;
		}
		if (!color.startsWith("#")) {
			return defaultColor;
		}

		String colorValue = color.substring(1, color.length());
		if (colorValue.length() == 6) {
			return "#ff" + colorValue;
		} else if (colorValue.length() == 8) {
			return "#" + colorValue.substring(6, 8) + colorValue.substring(0, 6);
		} else {
			return defaultColor;
		}
	}


	public static int getDimension(int id) {
		// The int cast truncates the dimension toward zero rather than rounding it.
		return (int) AppContext.getApplication().getResources().getDimension(id);
	}

	public static void setIsFling(boolean isFling) {
		DynamicUtil.isFling = isFling;
	}

	public static boolean isFling() {
		return isFling;
	}

	public static void setImageToView(View view, int resid, Drawable drawable) {
		if (view instanceof ImageView) {
			// A positive id selects the resource; otherwise the drawable is used, and null clears
			// the image or background. For a TextView the drawable path uses setCompoundDrawables,
			// which draws with the drawable's own bounds.
			if (resid > 0) {
				((ImageView) view).setImageResource(resid);
			} else {
				((ImageView) view).setImageDrawable(drawable);
			}
		} else if (view instanceof TextView) {
			if (resid > 0) {
				((TextView) view).setCompoundDrawablesWithIntrinsicBounds(0, resid, 0, 0);
			} else {
				((TextView) view).setCompoundDrawables(null, drawable, null, null);
			}
		} else {
			if (resid > 0) {
				view.setBackgroundResource(resid);
			} else {
				view.setBackgroundDrawable(drawable);
			}
		}
	}

	public static DynamicComponentMessage wrapTraceId(DynamicComponentMessage msg, int traceId, String label) {
		// Splits an id packed by createTraceId: the high 16 bits give the first value and the low
		// 16 bits the second, both still one-based.
		return msg
				.setTrace(traceId >> 16, traceId & 0xFFFF, DYNAMIC_COMPONENT_TYPE)
				.setLabel(label);
	}

	public static int createTraceId(int index, int positionIndex) {
		// Packs two zero-based indexes as one-based halves: index 2 and positionIndex 3 give (3 <<
		// 16) | 4 = 196612, which wrapTraceId splits back into 3 and 4. positionIndex + 1 must
		// stay below 65536, or it spills into the high half.
		return (index + 1) << 16 | (positionIndex + 1);
	}
}
