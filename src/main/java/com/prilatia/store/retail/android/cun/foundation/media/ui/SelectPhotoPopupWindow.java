/*
 * Shows a bottom sheet to take a photo or pick from the gallery, and turns the result into stored
 * photos. showAtBottomOnScreen builds the popup according to the select mode. A tap on camera or
 * album marks the source as chosen, closes the popup, and starts the system page through
 * startForResult, which registers this object with the host activity. onActivityResult accepts
 * only its own request code while a source is pending, unregisters, gathers up to mMaxCount file
 * paths, and passes them to SelectPhotoHelper. setParam must be called before the popup is shown,
 * because the callback is used on every exit.
 */
package com.prilatia.store.retail.android.cun.foundation.media.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.taobao.runtimepermission.PermissionUtil;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.foundation.media.callback.SelectPhotoResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.MediaType;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.SelectPhotoMode;
import com.prilatia.store.retail.android.cun.foundation.media.helper.SelectPhotoHelper;
import com.prilatia.store.retail.android.cun.foundation.media.model.PhotoSize;
import com.prilatia.store.retail.android.cun.foundation.media.utils.AndroidUtils;
import com.prilatia.store.retail.android.cun.foundation.media.utils.StorageUtils;
import com.prilatia.store.retail.foundation.media.listener.OnActivityResultRegListener;
import com.prilatia.store.retail.framework.service.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片弹窗：拍照 / 从相册选择 / 取消。
 * The chosen system page is started for a result with the caller's request code; the result
 * comes back through the host activity's {@link OnActivityResultRegListener} and the picked
 * files are handed to {@link SelectPhotoHelper}. Every way out ends in exactly one of the
 * callback's onNoSelected, onFailure or onBeginStore (followed by onComplete).
 */
public class SelectPhotoPopupWindow<T extends Activity & OnActivityResultRegListener>
        implements OnActivityResultRegListener.OnActivityResultListener {

    public static final String TAG = "SelectPhotoPopupWindow";

    /**
     * Appended to the package name to form the FileProvider authority. getUriForFile fails if no
     * provider with that authority is declared.
     */
    public static final String FILE_PROVIDER_SUFFIX = ".media.FileProvider";

    private final T mActivity;
    /**
     * At least 1 once setParam has run. A value of 1 also turns off multiple selection in the
     * album.
     */
    private int mMaxCount = 1;
    @Nullable
    private PhotoSize mMaxPhotoSize;
    private int mRequestCode;
    /**
     * By default both camera and album are offered.
     */
    private int mSelectMode = SelectPhotoMode.BOTH;
    private SelectPhotoResultCallback mCallback;
    private PopupWindow mPopupWindow;
    /** set once the user picked a source, so dismissing the popup is not a cancel */
    private boolean mSourceChosen;
    /** camera or album, while waiting for the system page's result */
    private int mPendingSource = -1;
    /**
     * Set only by startCamera; the camera app writes the picture to this file.
     */
    @Nullable
    private File mCameraFile;

    public SelectPhotoPopupWindow(@NonNull T activity) {
        mActivity = activity;
    }

    public void setParam(int maxCount, @Nullable PhotoSize maxPhotoSize, int requestCode,
                         @NonNull SelectPhotoResultCallback callback) {
        // Example: 0 or -3 becomes 1, so at least one photo is always allowed.
        mMaxCount = Math.max(1, maxCount);
        mMaxPhotoSize = maxPhotoSize;
        mRequestCode = requestCode;
        mCallback = callback;
    }

    /**
     * @param selectMode {@link SelectPhotoMode}: both, camera only or album only
     */
    public void setSelectMode(int selectMode) {
        mSelectMode = selectMode;
    }

    public void showAtBottomOnScreen() {
        View content = LayoutInflater.from(mActivity).inflate(R.layout.cun_media_popup_selectphoto, null);
        View takePhoto = content.findViewById(R.id.media_popup_selectphoto_takephoto);
        View pickPhoto = content.findViewById(R.id.media_popup_selectphoto_pickphoto);
        // PHOTO hides the camera row and its divider, and CAMERA hides the album row and its
        // divider. Any other value, BOTH included, shows both rows.
        boolean showCamera = mSelectMode != SelectPhotoMode.PHOTO;
        boolean showAlbum = mSelectMode != SelectPhotoMode.CAMERA;
        takePhoto.setVisibility(showCamera ? View.VISIBLE : View.GONE);
        content.findViewById(R.id.media_popup_selectphoto_takephoto_divider).setVisibility(showCamera ? View.VISIBLE : View.GONE);
        pickPhoto.setVisibility(showAlbum ? View.VISIBLE : View.GONE);
        content.findViewById(R.id.media_popup_selectphoto_pickphoto_divider).setVisibility(showAlbum ? View.VISIBLE : View.GONE);

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismiss, so the dismiss listener, which can run during
                // that call, does not report onNoSelected.
                mSourceChosen = true;
                dismiss();
                takePhoto();
            }
        });
        pickPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSourceChosen = true;
                dismiss();
                pickPhoto();
            }
        });
        content.findViewById(R.id.media_popup_selectphoto_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup; the dismiss listener then reports onNoSelected
                // because no source was chosen.
                dismiss();
            }
        });

        // Being focusable lets a back press or an outside tap close the popup, which also ends in
        // onNoSelected.
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setAnimationStyle(R.style.cun_media_SelectPhotoAnimStyle);
        // A background drawable is set so outside touches reach the window and dismiss it on older
        // platform releases.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for every way the popup closes; only a tap on camera or album sets the flag
                // and suppresses this report.
                if (!mSourceChosen) {
                    mCallback.onNoSelected();
                }
            }
        });
        // Anchored to the decor view, so the popup sits at the bottom of the whole window rather
        // than a child view.
        mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        // Does nothing when the popup was never shown or is already closed.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Nullable
    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    private void takePhoto() {
        // The camera starts only after CAMERA permission is granted; a denial shows a toast and
        // ends with onFailure 1002.
        PermissionUtil.buildPermissionTask(mActivity, new String[]{Manifest.permission.CAMERA})
                .setRationalStr("拍照需要使用您的相机权限")
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        startCamera();
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, R.string.cun_media_no_camera_permission, Toast.LENGTH_SHORT).show();
                        mCallback.onFailure(1002, mActivity.getString(R.string.cun_media_no_camera_permission));
                    }
                })
                .execute();
    }

    private void startCamera() {
        // A null directory means no usable storage, and the flow ends with error 1003 before any
        // intent is built.
        File dir = StorageUtils.getAppMediaCacheDirectory(mActivity, MediaType.IMAGE, "camera");
        if (dir == null) {
            mCallback.onFailure(1003, mActivity.getString(R.string.cun_media_sdcard_not_mount));
            return;
        }
        // The millisecond timestamp gives each capture its own file name.
        mCameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri output;
        try {
            // getUriForFile throws when the file lies outside the provider's configured paths;
            // that case is reported with the same 1003 error.
            output = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + FILE_PROVIDER_SUFFIX, mCameraFile);
        } catch (Exception e) {
            Logger.e(TAG, "no FileProvider path for " + mCameraFile, e);
            mCallback.onFailure(1003, mActivity.getString(R.string.cun_media_sdcard_not_mount));
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The grant flags let the camera app write to the content URI it receives.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // errorRes is shown only when no app handles the intent.
        startForResult(intent, SelectPhotoMode.CAMERA, R.string.cun_media_no_take_photo_app);
    }

    private void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // CATEGORY_OPENABLE limits results to URIs that can be opened as streams.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is requested only when more than one photo is allowed. The limit is
        // applied again when results arrive, since a picker can return more.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxCount > 1);
        startForResult(intent, SelectPhotoMode.PHOTO, R.string.cun_media_selectphoto_noselected);
    }

    private void startForResult(@NonNull Intent intent, int source, int errorRes) {
        // The source is recorded and the listener registered before starting, so the result always
        // finds a pending request.
        mPendingSource = source;
        mActivity.registerOnActivityResultListener(this);
        try {
            mActivity.startActivityForResult(intent, mRequestCode);
        } catch (ActivityNotFoundException e) {
            // With no app found, the registration and pending source are undone, so a later result
            // for this request code is ignored, and the caller gets onFailure 1001.
            mActivity.unregisterOnActivityResultListener(this);
            mPendingSource = -1;
            mCallback.onFailure(1001, mActivity.getString(errorRes));
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Returning false leaves results with other request codes, or results that arrive when
        // nothing is pending, to other listeners.
        if (requestCode != mRequestCode || mPendingSource == -1) {
            return false;
        }
        int source = mPendingSource;
        // Cleared before any work, so a second delivery of the same result is ignored.
        mPendingSource = -1;
        mActivity.unregisterOnActivityResultListener(this);

        List<Object> paths = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK) {
            if (source == SelectPhotoMode.CAMERA) {
                // A zero-length file means the camera app returned OK without writing, and that
                // counts as nothing selected.
                if (mCameraFile != null && mCameraFile.isFile() && mCameraFile.length() > 0) {
                    paths.add(mCameraFile.getAbsolutePath());
                }
            } else {
                for (Uri uri : pickedUris(data)) {
                    // Stops at the cap. Example: with mMaxCount 3 and 5 picked URIs, the first
                    // three that resolve are kept; URIs that fail to resolve do not count toward
                    // the cap.
                    if (paths.size() >= mMaxCount) {
                        break;
                    }
                    String path = AndroidUtils.uriToLocalPath(mActivity, uri, MediaStore.Images.Media.DATA, ".jpg");
                    // A URI that cannot be turned into a local path is skipped without any report.
                    if (path != null) {
                        paths.add(path);
                    }
                }
            }
        }
        // Cancelled, failed and empty results all end here as onNoSelected, after any file
        // mCameraFile points to is deleted.
        if (paths.isEmpty()) {
            if (mCameraFile != null) {
                mCameraFile.delete();
            }
            mCallback.onNoSelected();
            return true;
        }
        // Reported before storing starts, so the caller knows a selection was made before
        // SelectPhotoHelper finishes.
        mCallback.onBeginStore();
        // the camera's file is ours and goes once stored; album files belong to the user
        SelectPhotoHelper.getInstance().addNewSelectPhotoTask(paths, mMaxPhotoSize, mCallback,
                source == SelectPhotoMode.CAMERA);
        // Returning true tells the host activity that the result was consumed.
        return true;
    }

    @NonNull
    private static List<Uri> pickedUris(@Nullable Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clipData = data.getClipData();
        // Several picks arrive as ClipData; items without a URI are skipped.
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        // A single pick can arrive only as the intent's data, which is used when ClipData gave
        // nothing. Example: one picked image with no ClipData yields a one-element list.
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
