/*
 * Source-only string type definition restricting an upload business type to these three values;
 * the constant names differ from the strings they carry.
 */
package com.prilatia.store.retail.android.cun.foundation.storage.enumeration;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({UploadBizType.CUNTAO_TFS_PUBLIC, UploadBizType.CUNTAO_TFS_PRIVATE, UploadBizType.CUNTAO_OSS_PUBLIC})
@Retention(RetentionPolicy.SOURCE)
public @interface UploadBizType {
    /**
     * TFS 公共
     */
    String CUNTAO_TFS_PUBLIC = "cuntao";
    /**
     * TFS 私有
     */
    String CUNTAO_TFS_PRIVATE = "private_tfs";
    /**
     * OSS 公共
     */
    String CUNTAO_OSS_PUBLIC = "crius_oss";
}
