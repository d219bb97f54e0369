/*
 * Keeps constants shared by camera recording code: a failure result code and an intent extra key.
 */
package com.prilatia.store.retail.android.cun.work.media;

/**
 * 相机拍摄相关配置类。
 */
public class CameraRecordConfig {
    /**录像失败的resultCode*/
    public static final int RESULT_CODE_FOR_RECORD_VIDEO_FAILED = 3;
    public static final String INTENT_EXTRA_VIDEO_PATH = "intent_extra_video_path";
}
