package com.prilatia.store.retail.android.cun.foundation.media.bean.photoprocessor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.bean.photo.IPhotoIdBean;

/**	照片标识符Bean解析处理器接口 */
public interface IPhotoIdBeanParserProcessor {

	//region 主要就是判断是否支持解析这种照片标识符

	/**	该处理器是否支持解析这种照片标识符 */
	boolean isSupported(@NonNull final String photoIdStr);

	//endregion

	//region 解析照片标识符

	@NonNull IPhotoIdBean parseToPhotoIdBean(@NonNull final String photoIdStr, @Nullable final PhotoIdBeanParserParameter parameter) throws IllegalParserException;

	//endregion

}
