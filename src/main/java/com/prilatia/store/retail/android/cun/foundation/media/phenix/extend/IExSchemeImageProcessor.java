/*
 * Single-method contract the scheme handlers call on a fresh processor for each URL; process may
 * return null or throw IOException.
 */
package com.prilatia.store.retail.android.cun.foundation.media.phenix.extend;

import androidx.annotation.Nullable;

import com.taobao.phenix.entity.ResponseData;

import java.io.IOException;

/**
 * @description 处理自定义的scheme类型的文件
 */

public interface IExSchemeImageProcessor {
    @Nullable
    ResponseData process() throws IOException;
}
