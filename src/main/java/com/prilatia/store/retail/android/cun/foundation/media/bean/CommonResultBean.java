/*
 * Carries either a success value or an error code with its message. The value constructor, used by
 * success, sets success to true, errCode to -1 and errMsg to null. The error constructor, used by
 * fail, sets success to false and leaves result null.
 */
package com.prilatia.store.retail.android.cun.foundation.media.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CommonResultBean<T> {

    public final boolean success;

    @Nullable public final T result;

    public final int errCode;

    @Nullable public final String errMsg;

    public CommonResultBean(@NonNull T result) {
        this.success = true;
        this.result = result;
        this.errCode = -1;
        this.errMsg = null;
    }

    public CommonResultBean(int errCode, @NonNull String errMsg) {
        this.success = false;
        this.result = null;
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public static <T> CommonResultBean<T> success(T result) {
        return new CommonResultBean<>(result);
    }

    public static <T> CommonResultBean<T> fail(int errCode, String errMsg) {
        return new CommonResultBean<>(errCode, errMsg);
    }

}
