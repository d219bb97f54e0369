/*
 * Integer result codes passed from the fingerprint helper to its callbacks.
 */
package com.prilatia.store.retail.android.gesture;

/**
 * 基础返回
 */
public final class BaseReturnCode {
    public static final int COMMON_SUCCESS = 1; // 通用succes
    public static final int BUSINESS_ERROR = 49999; // business异常
}
