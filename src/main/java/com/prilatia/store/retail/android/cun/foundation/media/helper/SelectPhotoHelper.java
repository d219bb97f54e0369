/*
 * Singleton that runs a batch of photo selections and reports it as one task.
 * addNewSelectPhotoTask allocates a random task id, stores four entries under it (a presence
 * marker, a MultiTasksCountModel, a result list and the callback) and submits one
 * SingleSelectPhotoTask per mode to the shared thread pool, handing each task the main-looper
 * handler. Each task reports back with a message carrying a SelectPhotoResultModel. MessageHandler
 * counts the message, collects successful results, calls onFailure for each failure, and once
 * nothing remains calls onComplete and clearTask, which drops all four entries. The SparseArrays
 * are not locked: addNewSelectPhotoTask and clearTask are marked @MainThread, and the handler is
 * bound to the main looper.
 */
package com.prilatia.store.retail.android.cun.foundation.media.helper;

import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.media.callback.SelectPhotoResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.MultiTasksState;
import com.prilatia.store.retail.android.cun.foundation.media.manager.MediaGlobalManager;
import com.prilatia.store.retail.android.cun.foundation.media.model.PhotoSize;
import com.prilatia.store.retail.android.cun.foundation.media.model.SelectPhotoResultModel;
import com.prilatia.store.retail.android.cun.foundation.media.task.SingleSelectPhotoTask;
import com.prilatia.store.retail.android.cun.foundation.media.ui.model.MultiTasksCountModel;
import com.prilatia.store.retail.android.cun.foundation.util.WeakReferenceHandler;
import com.prilatia.store.retail.framework.service.ThreadPool;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

/**
 * select photo and make the special transform
 *
 * @ProjectName: CunMedia
 */

public final class SelectPhotoHelper {

    // handle the result of selectPhoto
    public static final int HANDLER_SELECTPHOTO_COMPLETED = 0x000003F2;

    // the key str -- get the SelectPhotoResultModel from bundle
    public static final String KEY_SELECTPHOTORESULT = "Key_SelectPhotoResult";

    // the invalid taskId
    public static final int INVALID_TASKiD = -1;

    /**
     * The executor comes from the shared ThreadPool. The handler is created on the main looper
     * with this helper as its reference.
     */
    private SelectPhotoHelper() {
        this.mExecutor = ThreadPool.getInstance().getPool();
        this.mTaskIdSet = new SparseArray<>();
        this.mCountMap = new SparseArray<>();
        this.mResultsSet = new SparseArray<>();
        this.mListeners = new SparseArray<>();
        this.mHandler = new MessageHandler(this);
    }

    public static SelectPhotoHelper getInstance() {
        return Inner.INSTANCE;
    }

    public final ExecutorService mExecutor;

    /**
     * The value is only a marker object, and newTaskId uses its presence to avoid reusing a live
     * id.
     */
    public final SparseArray<Object> mTaskIdSet;

    public final SparseArray<MultiTasksCountModel> mCountMap;

    public final SparseArray<List<String>> mResultsSet;

    public final SparseArray<SelectPhotoResultCallback> mListeners;

    public final MessageHandler mHandler;

    public static class MessageHandler extends WeakReferenceHandler<SelectPhotoHelper> {

        private MessageHandler(SelectPhotoHelper ref) {
            super(Looper.getMainLooper(), ref);
        }

        @Override
        public void handleMessage(Message msg, SelectPhotoHelper selectPhotoHelper) {
            // Messages with any other "what" are ignored. A missing result model throws in debug
            // builds and is dropped in release.
            if (msg.what == HANDLER_SELECTPHOTO_COMPLETED) {
                SelectPhotoResultModel currentResult = msg.getData().getParcelable(KEY_SELECTPHOTORESULT);
                if (currentResult == null) {
                    if (AppUtils.isDebugMode()) {
                        throw new NullPointerException("SelectPhotoResultModel shouldn't be null now!");
                    }
                    return;
                }
                Object cacheRegister = selectPhotoHelper.mTaskIdSet.get(currentResult.taskId);
                MultiTasksCountModel model = selectPhotoHelper.mCountMap.get(currentResult.taskId);
                List<String> results = selectPhotoHelper.mResultsSet.get(currentResult.taskId);
                SelectPhotoResultCallback callback = selectPhotoHelper.mListeners.get(currentResult.taskId);
                // If any of the four entries is missing, the task was already cleared or is
                // unknown, so late or stray messages are dropped.
                if (cacheRegister == null || model == null || results == null || callback == null) {
                    return;
                }

                // The first message moves the counter out of INIT via begin(). After that, a
                // counter that is no longer in progress makes further messages be ignored.
                if (model.getTaskState() == MultiTasksState.INIT) {
                    model.begin();
                } else if (!model.isProgress()) {
                    return;
                }

                if (currentResult.success) {
                    model.increaseSuccessCount();
                    results.add(currentResult.result);
                } else {
                    model.increaseFailCount();
                    callback.onFailure(currentResult.errCode, currentResult.errMsg);
                }
                // For example, with three modes where two succeed and one fails, onFailure fires
                // once during the batch; when the remaining count reaches zero, onComplete
                // receives the two result strings and a fail count of 1, and then the task's
                // entries are removed.
                if (model.getRemainCount() == 0) {
                    model.complete();

                    callback.onComplete(results, model.getAmount(), model.getFailCount());

                    selectPhotoHelper.clearTask(currentResult.taskId);
                }
            }
        }
    }

    /**
     * add select photo task
     *
     * @param selectPhotoModeList model that you want to select photo
     * @param targetSize          the target size of you want
     * @param callback            the callback during the process
     * @return taskId, -1 means exec error
     */
    @MainThread
    public int addNewSelectPhotoTask(@NonNull List<Object> selectPhotoModeList, @Nullable PhotoSize targetSize,
                                     @NonNull SelectPhotoResultCallback callback, boolean mustUseWxApi) {
        // An empty list calls onNoSelected, returns -1 and registers nothing.
        if (selectPhotoModeList.size() == 0) {
            callback.onNoSelected();
            return INVALID_TASKiD;
        }
        // All four entries are stored before any task is submitted, so every result message for
        // this id can find them.
        int taskId = newTaskId();
        mTaskIdSet.put(taskId, new Object());

        //针对taskId对多个task的计数管理器
        MultiTasksCountModel model = new MultiTasksCountModel(selectPhotoModeList.size());
        mCountMap.put(taskId, model);

        //针对每个taskId的处理结果进行缓存
        ArrayList<String> results = new ArrayList<>();
        mResultsSet.put(taskId, results);

        //针对每个taskId的listener
        mListeners.put(taskId, callback);

        // The encryption flag is read once and applied to every task in the batch.
        boolean encrypt = MediaGlobalManager.getInstance().isEncryptPhoto();

        for (Object mode : selectPhotoModeList) {
            SingleSelectPhotoTask task = new SingleSelectPhotoTask(taskId, mode, targetSize, encrypt, mHandler,
                    mustUseWxApi);
            mExecutor.submit(task);
        }
        return taskId;
    }

    public final int newTaskId() {
        int taskId;
        // generate a taskId and not repeat in mTaskIdSet
        do {
            // The hash of a random UUID is used as the id, and a new one is drawn as long as the
            // id is already live.
            taskId = UUID.randomUUID().hashCode();
        } while (mTaskIdSet.get(taskId) != null);
        return taskId;
    }

    @MainThread
    public final void clearTask(int taskId) {
        // All four maps are cleared together so the handler's null check treats the id as
        // finished.
        mTaskIdSet.remove(taskId);
        mCountMap.remove(taskId);
        mResultsSet.remove(taskId);
        mListeners.remove(taskId);
    }

    /**
     * Holder idiom: the singleton, and with it the handler, is created when Inner is first
     * initialised.
     */
    public static class Inner {
        public static final SelectPhotoHelper INSTANCE = new SelectPhotoHelper();
    }
}
