/*
 * Source-only string type definition that restricts an upload category to the "tfs" or "oss"
 * value.
 */
package com.prilatia.store.retail.android.cun.foundation.storage.enumeration;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({UploadBizCategory.TFS, UploadBizCategory.OSS})
@Retention(RetentionPolicy.SOURCE)
public @interface UploadBizCategory {
    /**
     * TFS
     */
    String TFS = "tfs";
    /**
     * OSS
     */
    String OSS = "oss";
}
