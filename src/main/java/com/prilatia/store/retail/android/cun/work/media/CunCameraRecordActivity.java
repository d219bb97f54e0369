/*
 * Records a video with the legacy Camera and MediaRecorder APIs onto a preview surface, for at
 * most a caller-chosen number of seconds. The camera is opened when the surface is created and
 * reopened when the facing is switched. startRecording hands the unlocked camera to a new
 * recorder, and stopRecording takes it back through releaseRecorder. A recording ends in one of
 * three ways: the capture button, the chronometer tick or the recorder's max-duration event. Each
 * of these calls stopRecording, which acts only once and returns the file path or a failure result
 * code. Pausing the page or losing the surface stops the recording without a result.
 */
package com.prilatia.store.retail.android.cun.work.media;

import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;

import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.work.config.Constant;
import com.prilatia.store.retail.framework.BaseActivity;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.ToastUtils;

import java.io.File;

/**
 * 应用内录制视频（tmypretail://camera/record）
 * <p>
 * 参数 recordDuration：最长录制秒数（默认 20）。录制完成返回 RESULT_OK，视频路径在
 * {@link CameraRecordConfig#INTENT_EXTRA_VIDEO_PATH}；录制失败返回
 * {@link CameraRecordConfig#RESULT_CODE_FOR_RECORD_VIDEO_FAILED}。
 */
public class CunCameraRecordActivity extends BaseActivity implements SurfaceHolder.Callback {
    public static final String TAG = "CunCameraRecordActivity";
    public static final String EXTRA_RECORD_DURATION = "recordDuration";
    public static final int DEFAULT_DURATION_SECONDS = 20;

    private SurfaceHolder mHolder;
    private Camera mCamera;
    private MediaRecorder mRecorder;
    /**
     * Flipped between back and front by the switch button; it is also used to pick the recording
     * profile and orientation hint.
     */
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean mFlashOn;
    /**
     * Set only after the recorder has started and cleared first in stopRecording. This makes later
     * stop calls, from the tick, the info listener or the button, return early.
     */
    private boolean mRecording;
    private File mOutputFile;
    /**
     * Example: recordDuration "15" gives 15 s, so 15000 ms is passed to the recorder. An empty
     * value keeps the default of 20, and an unparseable one is logged and also keeps 20.
     */
    private int mMaxDurationSeconds = DEFAULT_DURATION_SECONDS;
    private Chronometer mChronometer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cun_activity_camera_record);
        String duration = getIntent().getStringExtra(EXTRA_RECORD_DURATION);
        if (!TextUtils.isEmpty(duration)) {
            try {
                mMaxDurationSeconds = Integer.parseInt(duration.trim());
            } catch (NumberFormatException e) {
                Logger.e(TAG, "bad recordDuration " + duration);
            }
        }
        mChronometer = findViewById(R.id.textChrono);
        mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // the recorder stops itself at the limit too; this keeps the page in step
                if (mRecording && SystemClock.elapsedRealtime() - chronometer.getBase() >= mMaxDurationSeconds * 1000L) {
                    stopRecording(true);
                }
            }
        });
        findViewById(R.id.button_capture).setOnClickListener(this);
        findViewById(R.id.button_ChangeCamera).setOnClickListener(this);
        findViewById(R.id.buttonFlash).setOnClickListener(this);
        SurfaceView preview = findViewById(R.id.camera_preview);
        mHolder = preview.getHolder();
        mHolder.addCallback(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_capture) {
            if (mRecording) {
                stopRecording(true);
            } else {
                startRecording();
            }
        } else if (id == R.id.button_ChangeCamera) {
            // The camera cannot be switched while it is owned by the recorder or when there is
            // only one camera.
            if (mRecording || Camera.getNumberOfCameras() < 2) {
                return;
            }
            mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                    ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            // The old camera must be released before the other one is opened.
            releaseCamera();
            openCamera();
        } else if (id == R.id.buttonFlash) {
            toggleFlash();
        } else {
            super.onClick(v);
        }
    }

    public boolean isRecording() {
        return mRecording;
    }

    private void openCamera() {
        try {
            mCamera = Camera.open(mCameraId);
            // Rotates the preview 90 degrees for portrait display.
            mCamera.setDisplayOrientation(90);
            if (mHolder != null) {
                mCamera.setPreviewDisplay(mHolder);
            }
            mCamera.startPreview();
        } catch (Throwable t) {
            Logger.e(TAG, "open camera failed: " + t.getMessage());
            // On failure mCamera ends up null; startRecording checks for this and reports the
            // camera as unavailable.
            releaseCamera();
        }
    }

    public void startRecording() {
        if (mCamera == null) {
            openCamera();
        }
        if (mCamera == null) {
            failed("相机不可用");
            return;
        }
        mOutputFile = new File(Constant.getVideoPath(), "VID_" + System.currentTimeMillis() + ".mp4");
        mRecorder = new MediaRecorder();
        try {
            // The camera is unlocked before setCamera so the recorder can use it. The setters
            // below follow the recorder's required order: sources, then profile, output file and
            // limits, then prepare and start.
            mCamera.unlock();
            mRecorder.setCamera(mCamera);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setProfile(CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_480P));
            mRecorder.setOutputFile(mOutputFile.getPath());
            mRecorder.setMaxDuration(mMaxDurationSeconds * 1000);
            // The front camera is hinted 270 degrees and the back camera 90, so the saved video
            // plays upright in portrait.
            mRecorder.setOrientationHint(mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecording(true);
                    }
                }
            });
            if (mHolder != null) {
                mRecorder.setPreviewDisplay(mHolder.getSurface());
            }
            mRecorder.prepare();
            mRecorder.start();
            // Flagged only after start succeeds, so a failure above leaves mRecording false.
            mRecording = true;
            mChronometer.setBase(SystemClock.elapsedRealtime());
            mChronometer.start();
            findViewById(R.id.chronoRecordingImage).setVisibility(View.VISIBLE);
        } catch (Throwable t) {
            Logger.e(TAG, "start recording failed: " + t.getMessage());
            releaseRecorder();
            // Any setup failure releases the recorder, which also relocks the camera, then ends
            // the page with the failure result.
            failed("录制失败，请重试");
        }
    }

    /**
     * @param keep true returns the video to the caller; false only stops (the page is left)
     */
    public void stopRecording(boolean keep) {
        if (!mRecording) {
            return;
        }
        mRecording = false;
        mChronometer.stop();
        boolean ok = true;
        // Calling stop right after start throws and leaves no usable file; that case is reported
        // as too short when keep is true.
        try {
            mRecorder.stop();
        } catch (Throwable t) {
            // stop right after start gives no valid file
            ok = false;
        }
        // Runs even when keep is false, so the recorder is freed and the camera relocked whenever
        // a recording ends.
        releaseRecorder();
        if (!keep) {
            return;
        }
        // The path is returned only when stop succeeded and the file exists on disk.
        if (ok && mOutputFile != null && mOutputFile.exists()) {
            Intent data = new Intent();
            data.putExtra(CameraRecordConfig.INTENT_EXTRA_VIDEO_PATH, mOutputFile.getPath());
            setResult(RESULT_OK, data);
            finish();
        } else {
            failed("录制时间太短");
        }
    }

    private void failed(String msg) {
        ToastUtils.show(msg);
        // Every failure finishes the page with this code instead of RESULT_OK.
        setResult(CameraRecordConfig.RESULT_CODE_FOR_RECORD_VIDEO_FAILED);
        finish();
    }

    private void toggleFlash() {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            mFlashOn = !mFlashOn;
            // Torch mode keeps the light on continuously, as video needs.
            parameters.setFlashMode(mFlashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
        } catch (Throwable t) {
            Logger.e(TAG, "flash failed: " + t.getMessage());
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            try {
                // Errors from reset and release are ignored so that the camera relock below still
                // runs.
                mRecorder.reset();
                mRecorder.release();
            } catch (Throwable ignore) {
            }
            mRecorder = null;
        }
        if (mCamera != null) {
            try {
                // Locking takes the camera back from the recorder, so preview, flash and the next
                // recording can use it.
                mCamera.lock();
            } catch (Throwable ignore) {
            }
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            try {
                // The preview is stopped before release, and the field is cleared even if these
                // calls throw.
                mCamera.stopPreview();
                mCamera.release();
            } catch (Throwable ignore) {
            }
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recording is ended before the camera it depends on is released, and no result is
        // set.
        stopRecording(false);
        releaseCamera();
    }

    @Override
    protected void onPause() {
        // leaving the page ends the recording without a result
        stopRecording(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Both release methods check for null, so calling them again after earlier cleanup is
        // harmless.
        releaseRecorder();
        releaseCamera();
        super.onDestroy();
    }
}
