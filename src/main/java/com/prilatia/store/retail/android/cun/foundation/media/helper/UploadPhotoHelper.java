/*
 * Coordinates batch photo uploads. addNewUploadTask builds one model per path, submits one
 * UploadPhotoTask per model to the shared thread pool, and files the batch under a random task id
 * in five parallel SparseArrays. Each photo's result comes back as a message to a handler on the
 * main looper. The handler updates the matching model and count model, reports progress to the
 * weakly held callback, and, once nothing remains, delivers the grouped lists and clears the task.
 * Cancellation goes through the same handler, so it is ordered with result handling. It reports
 * partial results and cancels unfinished futures.
 */
package com.prilatia.store.retail.android.cun.foundation.media.helper;

import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.foundation.media.bean.UploadPhotoBean;
import com.prilatia.store.retail.android.cun.foundation.media.callback.UploadPhotoResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.MultiTasksState;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.UploadPhotoResultState;
import com.prilatia.store.retail.android.cun.foundation.media.task.UploadPhotoTask;
import com.prilatia.store.retail.android.cun.foundation.media.ui.model.MultiTasksCountModel;
import com.prilatia.store.retail.android.cun.foundation.media.ui.model.UploadPhotoModel;
import com.prilatia.store.retail.android.cun.foundation.media.ui.model.UploadPhotoResultModel;
import com.prilatia.store.retail.android.cun.foundation.util.WeakReferenceHandler;
import com.prilatia.store.retail.framework.service.ThreadPool;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 内部封装了多个上传任务的管理逻辑
 */
public final class UploadPhotoHelper {
    /**
     * 表示这次任务是无效的，通常是调用了{@link #addNewUploadTask(List, String, UploadPhotoResultCallback)}时，由于
     * 传入的path列表长度为0，说明图片列表为空，其实没有必要去生成任务号让其上传任务了，直接回调结束了
     */
    public static final int INVALID_TASKiD = -1;

    /**
     * Bundle key under which a completed message carries its UploadPhotoResultModel; the handler
     * reads it back with getParcelable.
     */
    public static final String KEY_UPLOADPHOTORESULT = "Key_UploadPhotoResult";
    /**
     * Message codes for MessageHandler: COMPLETED carries one photo's result in the data bundle,
     * while CANCEL carries the task id in arg1.
     */
    public static final int HANDLER_UPLOADPHOTO_COMPLETED = 1004;
    public static final int HANDLER_UPLOADPHOTO_CANCEL = 1005;

    /**
     * Shared pool taken from ThreadPool; every photo of a task is submitted here as its own
     * UploadPhotoTask.
     */
    public final ExecutorService mExecutor;

    @NonNull
    public final UploadPhotoHelper.MessageHandler mHandler;
    /**
     * The five SparseArrays below share the same task id as key, are filled in addNewUploadTask
     * and are emptied together in clearTask. This one only marks a live id with a placeholder
     * Object: newTaskId checks it to avoid collisions, and the handler drops results whose id is
     * no longer present.
     */
    @NonNull
    public final SparseArray<Object> mTaskIdSet;
    /**
     * Per-task success, fail and remaining counters plus task state; the handler uses the
     * remaining count to detect the end of a batch.
     */
    @NonNull
    public final SparseArray<MultiTasksCountModel> mCountMap;
    /**
     * Models in pathList order; a result's index selects its model from this list, so the order
     * must match the positions given in addNewUploadTask.
     */
    @NonNull
    public final SparseArray<List<UploadPhotoModel>> mDataSet;
    /**
     * Futures in the same order as the models, kept so the cancel path can call cancel(true) on
     * uploads that have not finished.
     */
    @NonNull
    public final SparseArray<List<Future<UploadPhotoModel>>> mFutureDataSet;
    /**
     * Callbacks are held weakly; once the caller's callback is collected, the handler stops
     * delivering results for that task.
     */
    @NonNull
    public final SparseArray<WeakReference<UploadPhotoResultCallback>> mUploadCallbackMap;

    /**
     * Holder idiom: INSTANCE is created when INNER is first used, which is the first getInstance
     * call, and class initialization guarantees it is created once.
     */
    public static class INNER {
        public static final UploadPhotoHelper INSTANCE = new UploadPhotoHelper();
    }

    @NonNull
    public static UploadPhotoHelper getInstance() {
        return INNER.INSTANCE;
    }

    private UploadPhotoHelper() {
        mExecutor = ThreadPool.getInstance().getPool();
        mTaskIdSet = new SparseArray<>();
        mCountMap = new SparseArray<>();
        mDataSet = new SparseArray<>();
        mFutureDataSet = new SparseArray<>();
        mUploadCallbackMap = new SparseArray();
        // The handler is created last and is given this helper as its reference, so it can reach
        // the maps when messages arrive.
        mHandler = new UploadPhotoHelper.MessageHandler(this);
    }

    public static class MessageHandler extends WeakReferenceHandler<UploadPhotoHelper> {
        private MessageHandler(UploadPhotoHelper reference) {
            super(Looper.getMainLooper(), reference);
        }

        @Override
        public void handleMessage(@NonNull Message msg, @NonNull UploadPhotoHelper object) {
            List list;
            switch (msg.what) {
                case HANDLER_UPLOADPHOTO_COMPLETED: {
                    // A COMPLETED message without a result throws in debug builds and is silently
                    // dropped otherwise.
                    UploadPhotoResultModel result = msg.getData().getParcelable(KEY_UPLOADPHOTORESULT);
                    if (result == null) {
                        if (AppUtils.isDebugMode()) {
                            throw new NullPointerException("理论上应该可以取到值的，取不到说明代码逻辑错误");
                        }
                        return;
                    }

                    // Any missing piece (task marker, count model, live callback, model list or
                    // model) means the task was cleared or its callback collected, so the late
                    // result is dropped.
                    Object taskObject = object.mTaskIdSet.get(result.getTaskId());
                    MultiTasksCountModel countModel = object.mCountMap.get(result.getTaskId());
                    if (countModel == null) {
                        return;
                    }

                    WeakReference reference = object.mUploadCallbackMap.get(result.getTaskId());
                    UploadPhotoResultCallback callback = reference == null ?
                            null : (UploadPhotoResultCallback) reference.get();
                    if (callback == null) {
                        return;
                    }

                    list = object.mDataSet.get(result.getTaskId());
                    // The index is the position assigned in addNewUploadTask; for example, index 2
                    // picks the model built from the third path.
                    UploadPhotoModel model = list == null ? null : (UploadPhotoModel) list.get(result.getIndex());
                    if (taskObject == null || model == null) {
                        return;
                    }

                    // The first accepted result moves the count model out of INIT. Later results
                    // are processed only while it reports progress, so results arriving after
                    // completion or cancellation are ignored.
                    if (countModel.getTaskState() == MultiTasksState.INIT) {
                        countModel.begin();
                    } else if (countModel.isProgress()) {
                    } else {
                        return;
                    }

                    UploadPhotoResultState state = result.getResultState();
                    // On success, url, OSS file id, file size, width and height are copied into
                    // the model so notifyResult can later build an UploadPhotoBean. A failure is
                    // reported to the callback at once with the photo id and error.
                    if (state == UploadPhotoResultState.SUCCESS) {
                        model.setResultState(state);
                        model.setUrl(result.getUrl());
                        model.setOssFileId(result.getOssFileId());
                        model.setPhotoFileSize(result.getPhotoFileSize());
                        model.setPhotoSize(result.getWidth(), result.getHeight());
                        countModel.increaseSuccessCount();
                    } else if (result.getResultState() == UploadPhotoResultState.FAIL) {
                        model.setResultState(UploadPhotoResultState.FAIL);
                        countModel.increaseFailCount();
                        callback.onFailure(model.getPhotoId(), result.getErrCode(), result.getErrMsg());
                    } else {
                        // A state that is neither SUCCESS nor FAIL throws in debug builds and is
                        // dropped otherwise, before any progress is reported.
                        if (AppUtils.isDebugMode()) {
                            throw new IllegalStateException("这里收到的结果状态非法，结果状态不是成功就是失败，不能是未上传");
                        }

                        return;
                    }

                    // Progress is reported after every accepted result. For example, after one
                    // success and one failure it passes 1, 1 and the remaining count kept by the
                    // model.
                    callback.onProcessUpload(countModel.getSuccessCount(),
                            countModel.getFailCount(), countModel.getRemainCount());
                    // When no photos remain, the whole model list goes to onCompleteUpload. The
                    // task is then cleared without cancelling any futures.
                    if (countModel.getRemainCount() == 0) {
                        countModel.complete();
                        List<UploadPhotoModel> modelList = object.mDataSet.get(result.getTaskId());
                        notifyResult(modelList, callback, true);
                        object.clearTask(result.getTaskId(), false);
                    }
                    return;
                }
                case HANDLER_UPLOADPHOTO_CANCEL: {
                    // Because cancellation is queued, any results already queued before it are
                    // applied first and show up in the reported lists.
                    int taskId = msg.arg1;
                    MultiTasksCountModel countModel = object.mCountMap.get(taskId);
                    WeakReference reference = object.mUploadCallbackMap.get(taskId);
                    UploadPhotoResultCallback callback = reference == null ? null : (UploadPhotoResultCallback) reference.get();
                    if (countModel == null) {
                        return;
                    }

                    // The count model is marked cancelled even when the callback has already been
                    // collected, in which case nothing is reported and the maps are left as they
                    // are.
                    countModel.cancel();
                    if (callback == null) {
                        return;
                    }

                    list = object.mDataSet.get(taskId);
                    // Reports successes, failures and not-yet-uploaded ids via onCancelUpload,
                    // then clears the task and cancels futures that are still pending or running.
                    notifyResult(list, callback, false);
                    object.clearTask(taskId, true);
                    return;
                }
                default:
                    return;
            }
        }
    }

    /**
     * 调用该方法的线程一定是主线程
     *
     * <p>如果传入的图片列表长度为0，说明图片为空，有可能外层的的逻辑由于没有判空，其实没有必要生成任务号，直接回调结束上传
     * 即可，接下来我们的方法就会帮忙调用回调；该方法是通过线程池去上传的。</p>
     *
     * @param pathList 本地图片的全路径列表
     * @param storeId  门店ID
     * @param callback 最终结果回调
     * @return 返回该次任务的任务ID，这个ID可以用于cancel指定的任务
     */
    @MainThread
    public int addNewUploadTask(@NonNull List<String> pathList, @NonNull String storeId,
                                @NonNull UploadPhotoResultCallback callback) {
        // onStartUpload is always called first with the photo count, even for an empty list.
        callback.onStartUpload(pathList.size());
        // An empty list finishes at once with two empty lists and returns INVALID_TASKiD, which
        // cancelUploadTask ignores.
        if (pathList.size() == 0) {
            callback.onCompleteUpload(new LinkedList<>(), new LinkedList<>());
            return INVALID_TASKiD;
        }

        // The id is reserved in mTaskIdSet before any work is submitted, so a later newTaskId call
        // cannot hand it out again.
        int taskId = newTaskId();
        mTaskIdSet.put(taskId, new Object());

        MultiTasksCountModel countModel = new MultiTasksCountModel(pathList.size());
        mCountMap.put(taskId, countModel);

        List<UploadPhotoModel> modelList = new ArrayList<>();
        List<Future<UploadPhotoModel>> futureList = new ArrayList<>();
        UploadPhotoModel model;
        for (int positionIndex = 0, len = pathList.size(); positionIndex < len; ++positionIndex) {
            model = new UploadPhotoModel(taskId, positionIndex, pathList.get(positionIndex));
            model.init(storeId);
            modelList.add(model);

            // Each task gets mHandler along with its model; that handler is the route by which its
            // result returns to the main thread.
            futureList.add(mExecutor.submit(new UploadPhotoTask(mHandler, model)));
        }

        // The method runs on the main thread, which is where results are handled, so no result can
        // be processed before these entries exist.
        mDataSet.put(taskId, modelList);
        mFutureDataSet.put(taskId, futureList);
        mUploadCallbackMap.put(taskId, new WeakReference(callback));
        return taskId;
    }

    /**
     * Draws ints from random UUID hash codes until one is not already in mTaskIdSet, so live task
     * ids do not collide.
     */
    public final int newTaskId() {
        int taskid;
        do {
            taskid = UUID.randomUUID().hashCode();
        } while (mTaskIdSet.get(taskid) != null);

        return taskid;
    }

    /**
     * 撤销指定任务，注意该方法只能在主线程调用
     *
     * <p>其实这里我们会去撤销线程池里面还未开始执行的任务，这里我们会尝试让没开始的线程不中断就被撤销(线程还没开始不
     * 代表没有占用CPU)；如果已经开始的任务理论上我们也会尝试去avoid(避免)，但是如果已经开始的任务正在进行原始IO
     * 操作，我们是无法中断的；如果是在内核IO操作中，我们如果需要中断，需要该IO通道是InterruptibleChannel类型或
     * 者是PollableChannel类型的才行(那才有可能中断)</p>
     *
     * @param taskId 需要撤销的任务ID
     */
    @MainThread
    public void cancelUploadTask(int taskId) {
        // The id returned for an empty path list has no task behind it, so there is nothing to
        // cancel.
        if (taskId == INVALID_TASKiD) {
            return;
        }

        // Posted rather than run directly, so the cancel is ordered after result messages already
        // in the queue; the task id travels in arg1.
        Message message = mHandler.obtainMessage(HANDLER_UPLOADPHOTO_CANCEL, taskId, 0);
        mHandler.sendMessage(message);
    }

    /**
     * Splits models by result state into success beans, failed ids and untouched (NONE) ids.
     * isComplete selects the callback: true calls onCompleteUpload with successes and failures,
     * false calls onCancelUpload with all three lists.
     */
    public static void notifyResult(@NonNull List<UploadPhotoModel> dataList,
                                    @NonNull UploadPhotoResultCallback callback, boolean isComplete) {
        List<UploadPhotoBean> successList = new ArrayList<>();
        List<String> failList = new ArrayList<>();
        List<String> noneList = new ArrayList<>();
        for (UploadPhotoModel model : dataList) {
            switch (model.getResultState()) {
                case SUCCESS: {
                    UploadPhotoBean.Builder builder = new UploadPhotoBean.Builder(model.getPhotoId());
                    builder.setUrl(model.getUrl()).setOssFileId(model.getOssFileId()).setPhotoFileSize(model.getPhotoFileSize())
                            .setWidth(model.getWidth()).setHeight(model.getHeight());
                    successList.add(builder.build());
                    break;
                }
                case FAIL: {
                    failList.add(model.getPhotoId());
                    break;
                }
                case NONE: {
                    noneList.add(model.getPhotoId());
                    break;
                }
                default:
                    break;
            }
        }

        // A completed task should have no NONE models. Any found throw in debug builds; otherwise
        // those ids are simply left out of onCompleteUpload.
        if (isComplete) {
            if (noneList.size() > 0) {
                if (AppUtils.isDebugMode()) {
                    throw new IllegalStateException("成功时不应当存在还有图片处于未上传状态");
                }
            }

            callback.onCompleteUpload(successList, failList);
        } else {
            callback.onCancelUpload(successList, failList, noneList);
        }
    }

    @MainThread
    public final void clearTask(int taskId, boolean cancelRunningThread) {
        // Removes every per-task entry, so any later result for this id fails the handler's
        // lookups and is dropped.
        mTaskIdSet.remove(taskId);
        mCountMap.remove(taskId);
        mDataSet.remove(taskId);

        // Only the cancel path interrupts work. cancel(true) stops tasks that have not started and
        // interrupts threads already running them; futures that are done or already cancelled are
        // skipped.
        if (cancelRunningThread) {
            List<Future<UploadPhotoModel>> futureList = mFutureDataSet.get(taskId);
            for (Future<UploadPhotoModel> future : futureList) {
                if (future != null && !future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                }
            }
        }

        mFutureDataSet.remove(taskId);
        mUploadCallbackMap.remove(taskId);
    }
}
