/*
 * Supplies Phenix with cache keys for URLs that carry a photo-id scheme, and gives back the
 * library's default key for every other URL or when building the key throws. Both key methods
 * check the scheme first, then build an IPhotoIdBean through generatePhotoIdBean and read the
 * matching key from it. The disk path passes no default key, so no display size is decoded for it.
 * The memory path passes the default key, so its size suffix reaches the bean. Disk catalogs are
 * left as the library chooses.
 */
package com.prilatia.store.retail.android.cun.foundation.media.phenix;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.phenix.cache.CacheKeyInspector;
import com.taobao.phenix.request.SchemeInfo;
import com.prilatia.store.retail.android.cun.foundation.media.bean.PhotoIdBeanParser;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photo.IPhotoIdBean;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photoprocessor.PhotoIdBeanParserParameter;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.ExPhenixSchemeType;
import com.prilatia.store.retail.android.cun.foundation.media.model.PhotoSize;
import com.prilatia.store.retail.android.cun.foundation.util.NumberUtil;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.StringUtil;

/**
 * 磁盘和缓存key生成工具，可以自定义实现
 *
 */
public class CacheKeyGenerator extends CacheKeyInspector {

    @Override
    public String inspectDiskCacheKey(final String url, final String defaultKey) {
        // URLs without a photo-id scheme keep the library key untouched.
        if (ExPhenixSchemeType.getPhotoIdScheme(url) == null) {
            return defaultKey;
        }
        try {
            final IPhotoIdBean cacheKeyBean = generatePhotoIdBean(url, null);
            return cacheKeyBean.getDiskCacheKey().first;
        } catch (Exception ex) {
            Logger.log(ex);
        }
        return defaultKey;
    }

    @Override
    public String inspectMemoryCacheKey(final String url, final String defaultKey) {
        if (ExPhenixSchemeType.getPhotoIdScheme(url) == null) {
            return defaultKey;
        }
        try {
            // Unlike the disk key, the default key is passed on here, so the size encoded after
            // its base name is read into the bean.
            final IPhotoIdBean cacheKeyBean = generatePhotoIdBean(url, defaultKey);
            return cacheKeyBean.getMemCacheKey();
        } catch (Exception ex) {
            Logger.log(ex);
        }
        return defaultKey;
    }

    @Override
    public int inspectDiskCacheCatalog(final String url, final int defaultCatalog) {
        return defaultCatalog;
    }

    public final IPhotoIdBean generatePhotoIdBean(@NonNull final String url, @Nullable final String defaultKey) {
        final SchemeInfo schemeInfo = SchemeInfo.parse(url);
        final PhotoIdBeanParserParameter.Builder parameterBuilder = new PhotoIdBeanParserParameter.Builder();

        // The raw size is set only for network URIs whose scheme info reports a CDN size.
        if(schemeInfo.isNetworkUri() && schemeInfo.isCdnSize) {
            parameterBuilder.setRawPhotoSize(new PhotoSize(schemeInfo.width, schemeInfo.height));

        }

        final String basePath = StringUtil.defaultIfEmpty(schemeInfo.baseName);

        // The characters after the first basePath.length() characters are read as one int. When
        // the default key is empty or no longer than the base name, no display size is set.
        if (!TextUtils.isEmpty(defaultKey) && defaultKey.length() > basePath.length()) {
            final String sizeKey = defaultKey.substring(basePath.length());
            // For a suffix of 13107300, the width is 13107300 >>> 16 = 200 and the height is
            // 13107300 & 0xFFFF = 100. The unsigned shift keeps a negative value from giving a
            // negative width.
            final int size = NumberUtil.parseInt(sizeKey, 0);
            // 高16位为宽，低16位为高
            final PhotoSize photoSize = new PhotoSize((size >>> 16), (size & 0xFFFF));
            parameterBuilder.setPhotoSize(photoSize);
        }

        parameterBuilder.setSchemeInfo(schemeInfo);

        return PhotoIdBeanParser.parseToPhotoIdBean(url, parameterBuilder.build());
    }
}
