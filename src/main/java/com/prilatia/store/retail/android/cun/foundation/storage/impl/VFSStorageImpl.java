/*
 * Adapts an IAVFSCache to the IVFSStorage interface, passing each primary key through
 * StorageUtil.generateKeyWithUserId with isUser before it reaches the cache. Most operations come
 * in pairs: a blocking call that returns the cache's result, and a callback form that wraps the
 * caller's listener in the matching IAVFSCache callback and skips it when the listener is null.
 * Secondary keys, stored objects and streams are passed to the cache unchanged. The blocking
 * object read and write time themselves with elapsedRealtime and log only in debug mode, while the
 * callback and removal paths log through Logger.d.
 */
package com.prilatia.store.retail.android.cun.foundation.storage.impl;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.alivfssdk.cache.IAVFSCache;
import com.prilatia.store.retail.android.cun.foundation.storage.IVFSStorage;
import com.prilatia.store.retail.android.cun.foundation.storage.util.StorageUtil;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

/**
 * 阿里VFS存储
 */
public class VFSStorageImpl implements IVFSStorage {

    public static final String TAG = "VFSStorageImpl";
    /**
     * Shared by every method; this class neither creates nor closes it.
     */
    public IAVFSCache iavfsCache;
    /**
     * Passed to generateKeyWithUserId for each primary key.
     */
    public boolean isUser;

    /**
     * Delegates to the three-argument constructor, passing false.
     */
    public VFSStorageImpl(IAVFSCache iavfsCache, boolean isUser) {
        this(iavfsCache, isUser, false);
    }

    public VFSStorageImpl(IAVFSCache iavfsCache, boolean isUser, boolean usePersisActually) {
        this.iavfsCache = iavfsCache;
        this.isUser = isUser;
    }


    @Override
    public boolean containObject(@NonNull String k) {
        return iavfsCache.containObjectForKey(StorageUtil.generateKeyWithUserId(k, isUser));
    }

    @Override
    public void containObject(@NonNull String k, final OnObjectContainCallback callback) {
        // The callback reports whatever key the cache passes back, not the caller's original key.
        iavfsCache.containObjectForKey(StorageUtil.generateKeyWithUserId(k, isUser), new IAVFSCache.OnObjectContainedCallback() {
            @Override
            public void onObjectContainedCallback(@NonNull String k, boolean contains) {
                if (callback != null) {
                    callback.onObjectQuery(k, contains);
                }
            }
        });
    }

    @Override
    public boolean containObject(@NonNull String k, @NonNull String key2) {
        // Only the primary key is derived; key2 is looked up exactly as given.
        return iavfsCache.containObjectForKey(StorageUtil.generateKeyWithUserId(k, isUser), key2);
    }

    @Override
    public void containObject(@NonNull String k, @NonNull String key2, @NonNull final OnObjectContainCallback2 callback2) {
        iavfsCache.containObjectForKey(StorageUtil.generateKeyWithUserId(k, isUser), key2, new IAVFSCache.OnObjectContainedCallback2() {
            @Override
            public void onObjectContainedCallback(@NonNull String k, String key2, boolean contains) {
                if (callback2 != null) {
                    callback2.onObjectQuery(k, key2, contains);
                }
            }
        });
    }

    @Override
    public List<String> listSecondaryKeys(@NonNull String key) {
        // Returns the secondary keys the cache holds under the derived primary key.
        return iavfsCache.extendsKeysForKey(StorageUtil.generateKeyWithUserId(key, isUser));
    }

    @Override
    public <T extends Serializable> T getObject(@NonNull String k, Class<T> cls) {
        // elapsedRealtime is monotonic, so the measured cost is not skewed by wall-clock changes.
        long startTime = SystemClock.elapsedRealtime();
        String key = StorageUtil.generateKeyWithUserId(k, isUser);
        T res = iavfsCache.objectForKey(key, cls);
        if (AppUtils.isDebugMode()) {
            // Logs the derived key, which is the key the cache actually received.
            Log.d("CUNStorage", "getObject cost(ms) " + (SystemClock.elapsedRealtime() - startTime) + ". k = " + key);
        }
        return res;
    }

    @Override
    public <T extends Serializable> void getObject(@NonNull String key, Class<T> classz, final OnObjectGetCallback<T> callback) {
        String k = StorageUtil.generateKeyWithUserId(key, isUser);
        // Unlike the blocking read, this logs regardless of debug mode and leaves any filtering to
        // Logger.
        Logger.d("CUNStorage", "getObject. k = " + k);
        iavfsCache.objectForKey(k, classz, new IAVFSCache.OnObjectGetCallback<T>() {
            @Override
            public void onObjectGetCallback(@NonNull String k, @Nullable T result) {
                if (callback != null) {
                    callback.onObjectGet(k, result);
                }
            }
        });
    }

    @Override
    public <T extends Serializable> boolean saveObject(@NonNull String key, T t) {
        long startTime = SystemClock.elapsedRealtime();
        String k = StorageUtil.generateKeyWithUserId(key, isUser);
        boolean r = iavfsCache.setObjectForKey(k, t);
        if (AppUtils.isDebugMode()) {
            // The value's toString runs only in debug mode, so non-debug builds skip building that
            // string.
            Log.d("CUNStorage", "saveObject cost(ms) " + (SystemClock.elapsedRealtime() - startTime) + ". k = " + k + ", v = " + (t == null ? "null" : t.toString()));
        }
        return r;
    }

    @Override
    public <T extends Serializable> void saveObject(@NonNull String key, T obj, final OnObjectSaveCallback callback) {
        String k = StorageUtil.generateKeyWithUserId(key, isUser);
        // Unlike the blocking save, this builds the value's toString on every call.
        Logger.d("CUNStorage", "saveObject. k = " + k + ", v = " + (obj == null ? "null" : obj.toString()));
        iavfsCache.setObjectForKey(k, obj, new IAVFSCache.OnObjectSetCallback() {
            @Override
            public void onObjectSetCallback(@NonNull String k, boolean result) {
                if (callback != null) {
                    callback.onObjectSave(k, result);
                }
            }
        });
    }

    @Override
    public boolean removeObject(@NonNull String k) {
        String key = StorageUtil.generateKeyWithUserId(k, isUser);
        Logger.d("CUNStorage", "removeObject k = " + key);
        // Returns the cache's own success flag for the derived key.
        return iavfsCache.removeObjectForKey(key);
    }

    @Override
    public void removeObject(@NonNull String k, final OnObjectRemoveCallback callback) {
        String key = StorageUtil.generateKeyWithUserId(k, isUser);
        Logger.d("CUNStorage", "removeObject k = " + key);
        iavfsCache.removeObjectForKey(key, new IAVFSCache.OnObjectRemoveCallback() {
            @Override
            public void onObjectRemoveCallback(@NonNull String k, boolean result) {
                if (callback != null) {
                    callback.onObjectRemove(k, result);
                }
            }
        });
    }

    @Override
    public void removeAllObject() {
        Logger.d("CUNStorage", "removeAllObject");
        // Takes no key, so it is not limited to entries derived for this instance's isUser.
        iavfsCache.removeAllObject();
    }

    @Override
    public void removeAllObject(final OnAllObjectRemoveCallback callback) {
        Logger.d("CUNStorage", "removeAllObject");
        iavfsCache.removeAllObject(new IAVFSCache.OnAllObjectRemoveCallback() {
            @Override
            public void onAllObjectRemoveCallback(boolean result) {
                if (callback != null) {
                    callback.onAllObjectRemove(result);
                }
            }
        });
    }

    @Override
    @Nullable
    public InputStream getStream(@NonNull String key) {
        // The cache's result is returned unchanged, which is why the method is marked nullable.
        return iavfsCache.inputStreamForKey(StorageUtil.generateKeyWithUserId(key, isUser));
    }

    @Override
    public void getStream(@NonNull final String key, final OnStreamGetCallback callback) {
        iavfsCache.inputStreamForKey(StorageUtil.generateKeyWithUserId(key, isUser), new IAVFSCache.OnStreamGetCallback() {
            @Override
            public void onStreamGetCallback(@NonNull String k, InputStream inputStream) {
                if (callback != null) {
                    // Unlike the object callbacks, this reports the caller's original key rather
                    // than the key the cache passes back.
                    callback.onStreamGet(key, inputStream);
                }
            }
        });
    }

    @Override
    public boolean saveStream(@NonNull String key, @NonNull InputStream inputStream) {
        // The stream is handed to the cache unchanged, and this method does not close it.
        return iavfsCache.setStreamForKey(StorageUtil.generateKeyWithUserId(key, isUser), inputStream);
    }

    @Override
    public void saveStream(@NonNull final String key, @NonNull InputStream inputStream, final OnStreamSaveCallback callback) {
        iavfsCache.setStreamForKey(StorageUtil.generateKeyWithUserId(key, isUser), inputStream, new IAVFSCache.OnStreamSetCallback() {
            @Override
            public void onStreamSetCallback(@NonNull String k, boolean result) {
                if (callback != null) {
                    // As in getStream, the listener receives the caller's original key.
                    callback.onStreamSave(key, result);
                }
            }
        });
    }

    @Override
    public long getDataLength(@NonNull String key) {
        // The length is looked up under the derived key, as in every other key-based call.
        return iavfsCache.lengthForKey(StorageUtil.generateKeyWithUserId(key, isUser));
    }

    @Override
    public void clearMemCache() {
        // Passed straight to the cache; it takes no key, so it applies to the whole cache.
        iavfsCache.clearMemCache();
    }
}
