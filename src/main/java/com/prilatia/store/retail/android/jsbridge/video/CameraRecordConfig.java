/*
 * Constants shared by video recording: an intent extra key for the recorded path and a failure
 * result code.
 */
package com.prilatia.store.retail.android.jsbridge.video;

public class CameraRecordConfig {

    public static final String INTENT_EXTRA_VIDEO_PATH = "intent_extra_video_path";

    public static final int RESULT_CODE_FOR_RECORD_VIDEO_FAILED = 3;

}
