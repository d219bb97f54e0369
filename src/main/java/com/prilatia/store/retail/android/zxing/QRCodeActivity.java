/*
 * Runs a scan page with three ways to get a code: camera preview frames decoded by zxing, a
 * manual-entry dialog, and an image picked from the gallery. Every path ends in handleCode. It
 * takes at most one code per page, puts it at the front of a history stored as a JSON array in
 * YPreference, then either returns it as the result or routes it, and finishes. The camera lives
 * from surfaceCreated until surfaceDestroyed or onDestroy, and if it cannot be opened only the
 * other two paths work.
 */
package com.prilatia.store.retail.android.zxing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.king.zxing.CameraScan;
import com.king.zxing.util.CodeUtils;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.framework.BaseActivity;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.service.YPreference;
import com.prilatia.store.retail.framework.utils.ToastUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫一扫：相机取景解码，也可手动输入或从相册选图识别
 * <p>
 * 由页面（CUNScan，tmypretail://scan/common）以 startActivityForResult 打开时，结果放在
 * {@link CameraScan#SCAN_RESULT} 中返回；fetchCode 为 "false" 或直接打开（调试入口）时，扫到的链接直接路由打开。
 */
public class QRCodeActivity extends BaseActivity implements CameraScan.OnScanResultCallback, SurfaceHolder.Callback,
        Camera.PreviewCallback {
    /**
     * Log tag, also used for history and decoding errors.
     */
    public static final String TAG = "QRCodeActivity";
    public static final String EXTRA_FETCH_CODE = "fetchCode";
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_HINT_TEXT = "extra_hint_text";
    public static final String EXTRA_INPUT_HINT_TEXT = "extra_input_hint_text";
    /**
     * Matched in onActivityResult to tell the gallery pick from other results.
     */
    public static final int REQUEST_CODE_ALBUM = 0x11;
    /** Kept with the newest first, at most this many. */
    public static final int MAX_HISTORY = 20;
    /**
     * The YPreference key whose value is a JSON array of code strings.
     */
    public static final String KEY_HISTORY = "qrcode_scan_history";

    /**
     * Null when no camera is open. toggleTorch and releaseCamera check for that.
     */
    private Camera mCamera;
    /**
     * Tracks the torch state so each tap flips it.
     */
    private boolean mTorchOn;
    /**
     * Set by the first accepted code. After that, preview frames and further codes are ignored
     * until the history list clears it.
     */
    private boolean mResultHandled;
    /**
     * One reader shared by all frames, so it is reset after every frame.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // An optional hint from the caller replaces the layout's default text.
        String hint = getIntent().getStringExtra(EXTRA_HINT_TEXT);
        if (!TextUtils.isEmpty(hint)) {
            ((TextView) findViewById(R.id.tvCaptureHint)).setText(hint);
        }
        findViewById(R.id.capture_back).setOnClickListener(this);
        findViewById(R.id.ivFlashlight).setOnClickListener(this);
        findViewById(R.id.ivAlbum).setOnClickListener(this);
        findViewById(R.id.ivHistory).setOnClickListener(this);
        findViewById(R.id.tvManualInput).setOnClickListener(this);
        ((SurfaceView) findViewById(R.id.previewView)).getHolder().addCallback(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.capture_back) {
            finish();
        } else if (id == R.id.ivFlashlight) {
            toggleTorch();
        } else if (id == R.id.ivAlbum) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            try {
                // Catches the case of no app able to pick an image, and shows a toast instead of
                // crashing.
                startActivityForResult(intent, REQUEST_CODE_ALBUM);
            } catch (Exception e) {
                ToastUtils.show("未找到相册");
            }
        } else if (id == R.id.ivHistory) {
            showHistory();
        } else if (id == R.id.tvManualInput) {
            showManualInput();
        }
    }

    /**
     * A decoded or typed code ends here: kept in the history, then returned to the caller or opened.
     *
     * @return true when the code was taken (empty codes are not)
     */
    @Override
    public boolean onScanResultCallback(Result result) {
        // A frame with no result, or with empty text, returns false.
        return result != null && handleCode(result.getText());
    }

    public boolean handleCode(String code) {
        // An empty code, or any code after the first, is refused.
        if (TextUtils.isEmpty(code) || mResultHandled) {
            return false;
        }
        // Set before routing and finish, so preview frames still arriving while the page closes
        // are dropped.
        mResultHandled = true;
        addHistory(code);
        // For example, opened by startActivityForResult with no fetchCode, the code is returned.
        // With fetchCode "False" (case ignored), or when opened directly so there is no calling
        // activity, the code is routed instead.
        boolean returnResult = getCallingActivity() != null
                && !"false".equalsIgnoreCase(getIntent().getStringExtra(EXTRA_FETCH_CODE));
        if (returnResult) {
            Intent data = new Intent();
            data.putExtra(CameraScan.SCAN_RESULT, code);
            setResult(Activity.RESULT_OK, data);
        } else {
            BundlePlatform.route(this, code);
        }
        // Ends the page either way. When the code is routed, no result is set.
        finish();
        return true;
    }

    private void showManualInput() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_manual_input);
        final EditText input = dialog.findViewById(R.id.etManualInput);
        String inputHint = getIntent().getStringExtra(EXTRA_INPUT_HINT_TEXT);
        if (!TextUtils.isEmpty(inputHint)) {
            input.setHint(inputHint);
        }
        dialog.findViewById(R.id.ivManualClean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input.setText("");
            }
        });
        dialog.findViewById(R.id.tvManualAction).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are trimmed, so a blank entry counts as empty and keeps the
                // dialog open.
                String code = input.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("请输入条码");
                    return;
                }
                // Dismissed first, because handleCode finishes the activity.
                dialog.dismiss();
                handleCode(code);
            }
        });
        dialog.show();
    }

    private void showHistory() {
        // Fullscreen light theme, so the list covers the scan page.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.activity_qrcode_history);
        // This one list backs the adapter, so clearing it empties the view without a reload.
        final List<String> history = getHistory();
        final ListView list = dialog.findViewById(R.id.historyList);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_qrcode_history,
                R.id.tvContent, history);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            dialog.dismiss();
            // Cleared so that the tapped entry is taken even if a code was accepted earlier.
            mResultHandled = false;
            // handleCode also moves this entry to the front of the stored history.
            handleCode(history.get(position));
        });
        dialog.findViewById(R.id.tvCleanHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value becomes an empty array. The in-memory list is cleared too, so
                // the open dialog shows no entries.
                YPreference.putString(KEY_HISTORY, "[]");
                history.clear();
                adapter.notifyDataSetChanged();
            }
        });
        dialog.findViewById(R.id.history_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns a new, changeable list on every call. It is empty when nothing is stored or the
     * stored text cannot be parsed, and a parse failure is only logged.
     */
    public static List<String> getHistory() {
        List<String> history = null;
        try {
            history = JSON.parseArray(YPreference.getString(KEY_HISTORY, "[]"), String.class);
        } catch (Throwable t) {
            Logger.e(TAG, "bad history " + t.getMessage());
        }
        return history == null ? new ArrayList<String>() : new ArrayList<>(history);
    }

    /**
     * Keeps the list unique, newest first, at most MAX_HISTORY entries. For example, [b,a,c] plus
     * a becomes [b,c] and then [a,b,c]. With 20 entries, a new code makes 21, and the oldest is
     * dropped.
     */
    private static void addHistory(String code) {
        List<String> history = getHistory();
        history.remove(code);
        history.add(0, code);
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        YPreference.putString(KEY_HISTORY, JSON.toJSONString(history));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick with an image URI goes on. A cancel, or any other
        // request, returns quietly.
        if (requestCode != REQUEST_CODE_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String code = null;
        // try-with-resources closes the stream even when decoding throws.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                // A bitmap that cannot be decoded leaves code null, which gives the same toast as
                // an image with no code.
                code = CodeUtils.parseCode(bitmap);
            }
        } catch (Throwable t) {
            Logger.e(TAG, "decode album image failed: " + t.getMessage());
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show("未识别到二维码/条码");
        } else {
            handleCode(code);
        }
    }

    // ---- camera: preview frames decoded with zxing ----

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none.
            mCamera = Camera.open();
            if (mCamera == null) {
                return;
            }
            // Rotates only what is shown, for portrait. The frames passed to onPreviewFrame keep
            // the sensor's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            // Every preview frame is now delivered to onPreviewFrame.
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (Throwable t) {
            // No camera, or no permission: manual input and album still work.
            Logger.e(TAG, "open camera failed: " + t.getMessage());
            // Releases whatever was opened before the failure and leaves mCamera null.
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is freed as soon as the preview surface goes away.
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are skipped once a code is taken, or when there is no data or camera.
        if (mResultHandled || data == null || camera == null) {
            return;
        }
        try {
            // The frame's size comes from the camera's current preview settings, needed to read
            // the raw bytes.
            Camera.Size size = camera.getParameters().getPreviewSize();
            // Uses the whole frame as the scan area, with no horizontal flip. Only the luminance
            // plane is read.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                    0, 0, size.width, size.height, false);
            // decodeWithState throws when the frame holds no readable code. That exception is the
            // normal no-code case caught below.
            Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            onScanResultCallback(result);
        } catch (Exception notFound) {
            // no code in this frame
        } finally {
            // Runs after every frame, found or not, so that state does not carry over to the next
            // frame.
            mReader.reset();
        }
    }

    private void toggleTorch() {
        // Without an open camera the torch cannot be set, so a toast explains why.
        if (mCamera == null) {
            ToastUtils.show("相机不可用");
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            // The flag flips before the new mode is applied, and the icon below follows the flag.
            mTorchOn = !mTorchOn;
            parameters.setFlashMode(mTorchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
            ((ImageView) findViewById(R.id.ivFlashlight)).setImageResource(
                    mTorchOn ? R.drawable.qrcode_light_on : R.drawable.qrcode_light_off);
        } catch (Throwable t) {
            Logger.e(TAG, "torch failed: " + t.getMessage());
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            try {
                // The callback is detached first, so no frame arrives while the camera is stopped
                // and released.
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mCamera.release();
            } catch (Throwable ignore) {
            }
            // Cleared even if release threw, so later calls treat the camera as closed.
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the camera before the activity tears down, covering the case where
        // surfaceDestroyed has not run.
        releaseCamera();
        super.onDestroy();
    }
}
