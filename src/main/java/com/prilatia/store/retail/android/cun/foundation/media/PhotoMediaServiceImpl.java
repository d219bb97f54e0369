/*
 * Implements the photo service by checking arguments and handing the work to shared helpers, a
 * popup window, a preview activity or background tasks. The shorter overloads fill in defaults and
 * call the fullest variant of their feature. Single preview and single delete wrap the id in a
 * one-element list and call their group form. Fetch and delete tasks run on a shared thread pool,
 * and their results come back only through callbacks. Bad input throws in debug builds and is
 * otherwise dropped quietly, or, in getPhoto and deletePhoto, reported through the callback.
 */
package com.prilatia.store.retail.android.cun.foundation.media;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.waimai.router.annotation.RouterService;
import com.taobao.phenix.request.SchemeInfo;
import com.prilatia.store.retail.android.cun.foundation.media.bean.GetPhotoResult;
import com.prilatia.store.retail.android.cun.foundation.media.bean.PhotoIdBeanParser;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photo.IPhotoIdBean;
import com.prilatia.store.retail.android.cun.foundation.media.bean.photoprocessor.PhotoIdBeanParserParameter;
import com.prilatia.store.retail.android.cun.foundation.media.callback.CompleteResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.callback.ResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.callback.SelectPhotoResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.callback.UploadPhotoResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.GetPhotoResultType;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.SelectPhotoMode;
import com.prilatia.store.retail.android.cun.foundation.media.helper.LoadPhotoHelper;
import com.prilatia.store.retail.android.cun.foundation.media.helper.UploadPhotoHelper;
import com.prilatia.store.retail.android.cun.foundation.media.listener.LoadPhotoDisplayListener;
import com.prilatia.store.retail.android.cun.foundation.media.model.LoadPhotoAddition;
import com.prilatia.store.retail.android.cun.foundation.media.model.PhotoSize;
import com.prilatia.store.retail.android.cun.foundation.media.task.DeletePhotoTask;
import com.prilatia.store.retail.android.cun.foundation.media.task.getphoto.GetPhotoTask;
import com.prilatia.store.retail.android.cun.foundation.media.ui.PreviewPhotoActivity;
import com.prilatia.store.retail.android.cun.foundation.media.ui.SelectPhotoPopupWindow;
import com.prilatia.store.retail.foundation.media.listener.OnActivityResultRegListener;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.service.ThreadPool;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

/**
 * The router is told to keep one instance, so every caller shares the same executor and helper
 * references.
 */
@RouterService(interfaces = PhotoMediaService.class, singleton = true)
public class PhotoMediaServiceImpl implements PhotoMediaService {

    /**
     * Pool taken from ThreadPool; the Future returned by submit is discarded, so task outcomes
     * reach callers only through their callbacks.
     */
    private final ExecutorService mExecutor;
    private final UploadPhotoHelper mUploadPhotoHelper;
    private final LoadPhotoHelper mLoadPhotoHelper;

    public PhotoMediaServiceImpl() {
        mExecutor = ThreadPool.getInstance().getPool();
        mUploadPhotoHelper = UploadPhotoHelper.getInstance();
        mLoadPhotoHelper = LoadPhotoHelper.getInstance();
    }

    @Override
    public <T extends Activity & OnActivityResultRegListener> void selectPhoto(@NonNull T activity, int maxCount, @Nullable PhotoSize maxPhotoSize, @NonNull SelectPhotoResultCallback callback) {
        // A requestCode of 0 is the default when an activity starts only one selection at a time.
        selectPhoto(activity, maxCount, maxPhotoSize, 0, callback);
    }

    @Override
    public <T extends Activity & OnActivityResultRegListener> void selectPhoto(@NonNull T activity, int maxCount, @Nullable PhotoSize maxPhotoSize, int requestCode, @NonNull SelectPhotoResultCallback callback) {
        // Defaults the source to SelectPhotoMode.BOTH, which allows both camera and album.
        selectPhoto(activity, maxCount, maxPhotoSize, requestCode, SelectPhotoMode.BOTH, callback);
    }

    @Override
    public <T extends Activity & OnActivityResultRegListener> void selectPhoto(@NonNull T activity, int maxCount, @Nullable PhotoSize maxPhotoSize, int requestCode, int selectMode, @NonNull SelectPhotoResultCallback callback) {
        // Zero or negative counts throw only when AppUtils.isAppDebug() is true; otherwise the
        // method returns without showing the popup or calling the callback.
        if (maxCount <= 0) {
            if (AppUtils.isAppDebug()) {
                throw new IllegalArgumentException(
                        String.format(Locale.getDefault(), "the parameter maxCount [%1$d] must be a positive integer!", maxCount));
            } else {
                return;
            }
        }

        // A null size falls back to the default constant, while an oversized one is clamped on
        // each axis separately: a width above PhotoSize.MAX_WIDTH with a legal height keeps the
        // height and lowers only the width.
        if (null == maxPhotoSize) {
            maxPhotoSize = Constants.DEFAULT_MAX_PHOTO_SIZE;
        } else {
            if (maxPhotoSize.width > PhotoSize.MAX_WIDTH || maxPhotoSize.height > PhotoSize.MAX_HEIGHT) {
                // 将宽高限定在 2000 以内
                maxPhotoSize = new PhotoSize(Math.min(maxPhotoSize.width, PhotoSize.MAX_WIDTH),
                        Math.min(maxPhotoSize.height, PhotoSize.MAX_HEIGHT));
            }
        }

        // Clamping only lowers values that are too large, so a size that still fails checkLegal is
        // rejected here, with a throw in debug mode and a silent return otherwise.
        if (null != maxPhotoSize && !maxPhotoSize.checkLegal()) {
            if (AppUtils.isDebugMode()) {
                throw new IllegalArgumentException("the parameter " + maxPhotoSize.toString() + " is illegal!");
            }
            return;
        }

        // A new popup is built on each call and receives the count, size, request code, callback
        // and mode before it is shown.
        SelectPhotoPopupWindow<T> popupWindow = new SelectPhotoPopupWindow<>(activity);
        popupWindow.setParam(maxCount, maxPhotoSize, requestCode, callback);
        popupWindow.setSelectMode(selectMode);
        popupWindow.showAtBottomOnScreen();
    }

    @Override
    public void loadPhoto(@NonNull String photoId, @NonNull View imageView) {
        // Each shorter display overload passes null for every part it lacks and lands in the
        // six-argument variant.
        loadPhoto(photoId, imageView, null, null, null, null);
    }

    @Override
    public void loadPhoto(@NonNull String photoId, @NonNull View imageView, @NonNull LoadPhotoAddition loadAddition) {
        loadPhoto(photoId, imageView, null, null, loadAddition, null);
    }

    @Override
    public void loadPhoto(@NonNull String photoId, @NonNull View imageView, @Nullable PhotoSize maxPhotoSize, @NonNull LoadPhotoAddition loadAddition) {
        loadPhoto(photoId, imageView, null, maxPhotoSize, loadAddition, null);
    }

    @Override
    public void loadPhoto(@NonNull String photoId, @NonNull View imageView, @NonNull LoadPhotoDisplayListener displayListener) {
        loadPhoto(photoId, imageView, null, null, null, displayListener);
    }

    @Override
    public void loadPhoto(@NonNull String photoId, @NonNull View imageView, @Nullable PhotoSize maxPhotoSize, @NonNull LoadPhotoDisplayListener displayListener) {
        loadPhoto(photoId, imageView, null, maxPhotoSize, null, displayListener);
    }

    @Override
    public void loadPhoto(@NonNull String photoId, @NonNull View imageView, @Nullable PhotoSize rawPhotoSize, @Nullable PhotoSize maxPhotoSize, @Nullable LoadPhotoAddition loadAddition, @Nullable LoadPhotoDisplayListener displayListener) {
        // Only maxPhotoSize, loadAddition and displayListener reach the helper, so rawPhotoSize
        // has no effect on display.
        mLoadPhotoHelper.loadPhoto(photoId, imageView, maxPhotoSize, loadAddition, displayListener);
    }

    @Override
    public void cancelLoadPhoto(View imageView) {
        // Cancellation is keyed by the view alone, matching how loads are bound to a view.
        mLoadPhotoHelper.cancelLoadPhoto(imageView);
    }

    @Override
    public void getPhoto(@NonNull String photoId, int resultTypeBitSet, @NonNull CompleteResultCallback<GetPhotoResult> callback) {
        // Defaults to no raw or maximum size and fileMD5Exclusive set to false.
        getPhoto(photoId, null, null, resultTypeBitSet, false, callback);
    }

    @Override
    public void getPhoto(@NonNull String photoId, int resultTypeBitSet, boolean fileMD5Exclusive, @NonNull CompleteResultCallback<GetPhotoResult> callback) {
        getPhoto(photoId, null, null, resultTypeBitSet, fileMD5Exclusive, callback);
    }

    @Override
    public void getPhoto(@NonNull String photoId, @Nullable PhotoSize rawPhotoSize, @Nullable PhotoSize maxPhotoSize, int resultTypeBitSet, boolean fileMD5Exclusive, @NonNull CompleteResultCallback<GetPhotoResult> callback) {
        // A null or empty id throws in debug mode; otherwise it returns without calling the
        // callback.
        if (TextUtils.isEmpty(photoId)) {
            if (AppUtils.isDebugMode()) {
                throw new NullPointerException("the parameter mPhotoId shouldn't be null!");
            }
            return;
        }

        // The bitset is first checked as a whole, and only then are its bits narrowed to the legal
        // ones.
        if (!GetPhotoResultType.checkResultTypesBitSet(resultTypeBitSet)) {
            if (AppUtils.isDebugMode()) {
                throw new IllegalArgumentException("the parameter mResultTypeBitset " + Integer.toBinaryString(resultTypeBitSet)
                        + " don't set legally!");
            }
            return;
        }

        resultTypeBitSet = GetPhotoResultType.filterLegalResultTypesBitSet(resultTypeBitSet);

        // An id that cannot be parsed is reported at once on the calling thread with code 1000 for
        // every requested result type, and no task is queued.
        IPhotoIdBean photoIdBean = parseToPhotoIdBean(photoId, rawPhotoSize, maxPhotoSize);
        if (null == photoIdBean) {
            callback.onComplete(
                    new GetPhotoResult.Builder(resultTypeBitSet)
                            .setAllRemainResultErrMsg(1000, "PhotoId非法").build());
            return;
        }

        // The parsed scheme can narrow the result types further, to those it is able to supply.
        resultTypeBitSet = photoIdBean.getPhotoIdScheme().filterGetPhotoResultTyptBitSet(resultTypeBitSet);

        // The task gets the application context rather than any caller's context, together with
        // the already filtered bitset.
        mExecutor.submit(new GetPhotoTask(AppContext.getApplication(), photoIdBean, resultTypeBitSet, fileMD5Exclusive, callback));
    }


    @Override
    public void previewPhoto(@NonNull Context context, @NonNull String photoId) {
        // An empty id throws in debug mode and is otherwise ignored without any feedback.
        if (!TextUtils.isEmpty(photoId)) {
            List<String> tmpList = new ArrayList<>();
            tmpList.add(photoId);
            previewGroupPhotos(context, tmpList, 0);
        } else if (AppUtils.isDebugMode()) {
            throw new NullPointerException("the PhotoId shouldn't be null!");
        }
    }

    @Override
    public void previewGroupPhotos(@NonNull Context context, @NonNull List<String> photoIds, int currentItemPosi) {
        // The index must fall within the list. For example, a list of size 3 accepts indexes 0 to
        // 2, and an empty list rejects every index.
        if (currentItemPosi < 0 || currentItemPosi >= photoIds.size()) {
            if (AppUtils.isDebugMode()) {
                throw new IllegalArgumentException(String.format(Locale.getDefault(), "the current index must be >= 0 && < %1$d", photoIds.size()));
            }
            return;
        }

        context.startActivity(PreviewPhotoActivity.getIntent(context, photoIds, currentItemPosi));
    }

    @Override
    public void deletePhoto(@NonNull String photoId, @Nullable ResultCallback<Object> callback) {
        // With an empty id, release builds report success with a null value when a callback is
        // present, so callers still get a reply.
        if (TextUtils.isEmpty(photoId)) {
            if (AppUtils.isDebugMode()) {
                throw new IllegalArgumentException("the PhotoId shouldn't be null!");
            } else {
                if (null != callback) {
                    callback.onSuccess(null);
                }
            }
        } else {
            List<String> tmpList = new ArrayList<>();
            tmpList.add(photoId);
            deleteGroupPhotos(tmpList, callback);
        }
    }

    @Override
    public void deleteGroupPhotos(@NonNull List<String> photoIds, @Nullable ResultCallback<Object> callback) {
        // An empty list with a callback succeeds at once, but an empty list with no callback
        // reaches the else branch and still submits a task.
        if (0 == photoIds.size() && null != callback) {
            callback.onSuccess(null);
        } else {
            mExecutor.submit(new DeletePhotoTask(AppContext.getApplication(), photoIds, callback));
        }
    }

    @Override
    public int uploadPhoto(@NonNull List<String> filePaths, @NonNull String spaceName, @NonNull UploadPhotoResultCallback callback) {
        // Returns the helper's task id for later cancellation, or -1 when the space name is empty
        // outside debug mode.
        if (!TextUtils.isEmpty(spaceName)) {
            return mUploadPhotoHelper.addNewUploadTask(filePaths, spaceName, callback);
        } else {
            if (AppUtils.isDebugMode()) {
                throw new NullPointerException("the parameter TFS space name shouldn't be null!");
            }
            return -1;
        }
    }

    @Override
    public void cancelUploadPhoto(int taskId) {
        // The id given to the helper is the one returned by uploadPhoto.
        mUploadPhotoHelper.cancelUploadTask(taskId);
    }

    @Nullable
    private static IPhotoIdBean parseToPhotoIdBean(@NonNull String photoId, @Nullable PhotoSize rawPhotoSize, @Nullable PhotoSize maxPhotoSize) {
        // The id is parsed as a Phenix scheme so that network URIs carrying size information can
        // be recognised.
        SchemeInfo schemeInfo = SchemeInfo.parse(photoId);

        // A raw size is taken from the URI only when the caller gave none and the URI is a network
        // one that carries a CDN size; a caller-supplied raw size always wins.
        if (null == rawPhotoSize && schemeInfo.isNetworkUri() && schemeInfo.isCdnSize) {
            rawPhotoSize = new PhotoSize(schemeInfo.width, schemeInfo.height);
        }

        PhotoIdBeanParserParameter.Builder paramsBuilder = new PhotoIdBeanParserParameter.Builder();
        if (null != maxPhotoSize) {
            paramsBuilder.setPhotoSize(maxPhotoSize);
        }
        if (null != rawPhotoSize) {
            paramsBuilder.setRawPhotoSize(rawPhotoSize);
        }

        paramsBuilder.setSchemeInfo(schemeInfo);

        IPhotoIdBean photoIdBean = null;

        // Any exception from the parser is logged and turns into null, which getPhoto reports as
        // the code-1000 error.
        try {
            photoIdBean = PhotoIdBeanParser.parseToPhotoIdBean(photoId, paramsBuilder.build());
        } catch (Exception e) {
            Logger.log(e);
        }

        return photoIdBean;
    }
}
