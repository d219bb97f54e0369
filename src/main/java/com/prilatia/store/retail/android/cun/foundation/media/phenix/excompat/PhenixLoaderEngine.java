/*
 * Tracks which load task each image target currently owns, using three SparseArrays keyed by
 * IViewAware.getId(): the current task key, the target itself, and a retry mark holding the key.
 * prepareLoadTask registers a target and retryLoadTask marks it, while cancelLoadTask,
 * completeLoadTask, cancelLoadTaskForce and cancelRetryLoadTask remove entries. Most methods take
 * mLock and log any exception instead of throwing it. getTaskKey, checkTaskValid and the first key
 * comparison in cancelLoadTask and completeLoadTask read mTaskKeyMap without the lock. Two targets
 * with the same id share one set of entries, and the later registration replaces the earlier one.
 */
package com.prilatia.store.retail.android.cun.foundation.media.phenix.excompat;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.prilatia.store.retail.android.cun.foundation.media.listener.LoadPhotoDisplayListener;
import com.prilatia.store.retail.android.cun.foundation.media.phenix.excompat.imageaware.IViewAware;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.StringUtil;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 记录加载引擎内存指令
 */
public final class PhenixLoaderEngine implements ILoaderEngine {
    public final Lock mLock = new ReentrantLock();
    /**
     * Maps a target id to the key of the task that target currently owns; cancel, complete and
     * checkTaskValid only act when this key equals the creator's url().
     */
    public final SparseArray<String> mTaskKeyMap = new SparseArray<>();
    public final SparseArray<IViewAware> mViewAwareMap = new SparseArray<>();
    /**
     * Maps a target id to the task key marked by retryLoadTask; isRetry reports any non-empty
     * value here.
     */
    public final SparseArray<String> mRetryMap = new SparseArray<>();

    @Override
    public void prepareLoadTask(@NonNull IViewAware viewAware, @NonNull String taskKey) {
        try {
            mLock.lock();
            String oldTaskKey = mTaskKeyMap.get(viewAware.getId());
            IViewAware oldViewAware = mViewAwareMap.get(viewAware.getId());
            // Only a previous key that is non-empty and differs from the new one cancels the
            // stored target's ticket, so re-preparing with the same key leaves that ticket
            // running; any retry mark under the id is kept.
            if (!TextUtils.isEmpty(oldTaskKey) && !StringUtil.equals(oldTaskKey, taskKey)
                    && oldViewAware != null && oldViewAware.getPhenixTicket() != null) {
                oldViewAware.getPhenixTicket().cancel();
            }
            mTaskKeyMap.put(viewAware.getId(), taskKey);
            mViewAwareMap.put(viewAware.getId(), viewAware);
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public boolean isRetry(@NonNull IViewAware viewAware) {
        try {
            mLock.lock();
            return !TextUtils.isEmpty(mRetryMap.get(viewAware.getId()));
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            mLock.unlock();
        }
        return false;
    }

    @Override
    public void retryLoadTask(@NonNull String taskKey) {
        try {
            mLock.lock();
            // SparseArray.indexOfValue compares with == and scans from the lowest id, so only the
            // String instance stored by prepareLoadTask matches. If several ids hold that
            // instance, only the first is marked, and an unknown key does nothing.
            int index = mTaskKeyMap.indexOfValue(taskKey);
            if (index >= 0) {
                int viewAwareId = mTaskKeyMap.keyAt(index);
                mRetryMap.put(viewAwareId, taskKey);
            }
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void cancelLoadTaskForce(@NonNull IViewAware viewAware) {
        // Drops all three entries for the id unconditionally, without cancelling the ticket or
        // comparing keys.
        try {
            mLock.lock();
            mTaskKeyMap.remove(viewAware.getId());
            mViewAwareMap.remove(viewAware.getId());
            mRetryMap.remove(viewAware.getId());
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void cancelLoadTask(@NonNull IViewAware viewAware) {
        // The ticket is cancelled before any key check and outside the lock, so it is cancelled
        // even when the stored entry has since moved to a different key.
        PhenixTicket ticket = viewAware.getPhenixTicket();
        if (ticket != null) {
            ticket.cancel();
        }
        final PhenixCreator creator = viewAware.getPhenixCreator();
        if (creator == null) {
            return;
        }
        // This unlocked comparison avoids locking when the key already differs, and it is repeated
        // under the lock before removing anything; for example, a stored key "b" with creator url
        // "a" leaves all entries untouched.
        String taskKey = mTaskKeyMap.get(viewAware.getId());
        if (StringUtil.equals(taskKey, creator.url())) {
            try {
                mLock.lock();
                if (StringUtil.equals(mTaskKeyMap.get(viewAware.getId()), creator.url())) {
                    mTaskKeyMap.remove(viewAware.getId());
                    mViewAwareMap.remove(viewAware.getId());
                    mRetryMap.remove(viewAware.getId());
                }
            } catch (Exception e) {
                Logger.log(e);
            } finally {
                mLock.unlock();
            }
        }
    }

    @Override
    public void cancelRetryLoadTask(@NonNull String taskKey) {
        try {
            mLock.lock();
            // Uses the same == lookup as retryLoadTask, applied to the retry marks.
            int index = mRetryMap.indexOfValue(taskKey);
            if (index >= 0) {
                int viewAwareId = mRetryMap.keyAt(index);
                mRetryMap.remove(viewAwareId);
                // The target is released and told of the failure only if the key is still its
                // current task; if it was since prepared with another key, only the retry mark is
                // dropped.
                if (taskKey.equals(mTaskKeyMap.get(viewAwareId))) {
                    mTaskKeyMap.remove(viewAwareId);
                    IViewAware oldViewAware = mViewAwareMap.get(viewAwareId);
                    mViewAwareMap.remove(viewAwareId);
                    if (oldViewAware != null) {
                        // With a listener, onLoadFail is called instead of showing the error
                        // drawable, and without a live view nothing is shown, as is always the
                        // case for NonViewAware. These callbacks run while mLock is held.
                        LoadPhotoDisplayListener listener = oldViewAware.getLoadPhotoDisplayListener();
                        View view = oldViewAware.getWrappedView();
                        if (view != null) {
                            if (listener != null) {
                                listener.onLoadFail(view);
                            } else {
                                Pair<Integer, Drawable> pair = oldViewAware.getErrorDrawable();
                                // For StandardViewAware this draws only on the main thread and
                                // otherwise returns false.
                                oldViewAware.setImageDrawable(pair.first, pair.second);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            mLock.unlock();
        }
    }

    @Override
    public void completeLoadTask(@NonNull IViewAware viewAware) {
        // Works like cancelLoadTask but neither cancels the ticket nor clears the retry mark, so
        // isRetry can still report true after completion.
        PhenixCreator creator = viewAware.getPhenixCreator();
        String taskKey = mTaskKeyMap.get(viewAware.getId());
        if (creator != null && StringUtil.equals(taskKey, creator.url())) {
            try {
                mLock.lock();
                if (StringUtil.equals(mTaskKeyMap.get(viewAware.getId()), creator.url())) {
                    mTaskKeyMap.remove(viewAware.getId());
                    mViewAwareMap.remove(viewAware.getId());
                }
            } catch (Exception e) {
                Logger.log(e);
            } finally {
                mLock.unlock();
            }
        }
    }

    @Nullable
    @Override
    public IViewAware getViewAware(@NonNull String taskKey) {
        try {
            mLock.lock();
            // indexOfValue matches the String instance by identity, and the equals re-check then
            // confirms the key before the target is returned; null means there is no registration.
            int index = mTaskKeyMap.indexOfValue(taskKey);
            if (index < 0) {
                return null;
            }
            int viewAwareId = mTaskKeyMap.keyAt(index);
            if (!taskKey.equals(mTaskKeyMap.get(viewAwareId))) {
                return null;
            }
            return mViewAwareMap.get(viewAwareId);
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            mLock.unlock();
        }
        return null;
    }

    @Override
    public String getTaskKey(@NonNull IViewAware viewAware) {
        // Reads without mLock and returns null when the id has no registration.
        return mTaskKeyMap.get(viewAware.getId());
    }

    @Override
    public boolean checkTaskValid(@NonNull IViewAware viewAware) {
        // The task is valid only while the view is alive, the target has a creator, and the stored
        // key equals creator.url(). For example, after the id is re-prepared from "a" to "b", a
        // target whose creator url is "a" gets false.
        if (viewAware.isCollected()) {
            return false;
        }
        PhenixCreator creator = viewAware.getPhenixCreator();
        if (creator == null) {
            return false;
        }
        String key = mTaskKeyMap.get(viewAware.getId());
        return StringUtil.equals(key, creator.url());
    }
}
