/*
 * Source-only IntDef naming where a result came from; AbsResultModel stores one of these values,
 * and the result builders default to FROM_NETWORK.
 */
package com.prilatia.store.retail.android.cun.ann.enumeration;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 数据源类型
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef({
        SourceType.FROM_CACHE,
        SourceType.FROM_NETWORK
})
public @interface SourceType {
    int FROM_CACHE = 1;
    int FROM_NETWORK = 2;
}
