/*
 * Contract for a keyed object and stream cache. Serializable objects and raw streams are stored by
 * key, with a second key for existence checks and a listing of second keys under one key. The
 * callback forms deliver their results through the nested single-method interfaces. Each callback
 * hands back the key it was called for, so one callback can serve several requests.
 * listSecondaryKeys, getDataLength and clearMemCache have only a blocking form.
 */
package com.prilatia.store.retail.android.cun.foundation.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

/**
 * 阿里VFS存储：对象和流按 key 存取，可按用户隔离。
 * Every method has a blocking form and a callback form.
 */
public interface IVFSStorage {

    boolean containObject(@NonNull String k);

    void containObject(@NonNull String k, OnObjectContainCallback callback);

    boolean containObject(@NonNull String k, @NonNull String key2);

    void containObject(@NonNull String k, @NonNull String key2, @NonNull OnObjectContainCallback2 callback2);

    List<String> listSecondaryKeys(@NonNull String key);

    <T extends Serializable> T getObject(@NonNull String k, Class<T> cls);

    <T extends Serializable> void getObject(@NonNull String key, Class<T> classz, OnObjectGetCallback<T> callback);

    <T extends Serializable> boolean saveObject(@NonNull String key, T t);

    <T extends Serializable> void saveObject(@NonNull String key, T obj, OnObjectSaveCallback callback);

    boolean removeObject(@NonNull String k);

    void removeObject(@NonNull String k, OnObjectRemoveCallback callback);

    void removeAllObject();

    void removeAllObject(OnAllObjectRemoveCallback callback);

    /**
     * May return null, so check the result before reading from it.
     */
    @Nullable
    InputStream getStream(@NonNull String key);

    void getStream(@NonNull String key, OnStreamGetCallback callback);

    boolean saveStream(@NonNull String key, @NonNull InputStream inputStream);

    void saveStream(@NonNull String key, @NonNull InputStream inputStream, OnStreamSaveCallback callback);

    long getDataLength(@NonNull String key);

    void clearMemCache();

    interface OnObjectContainCallback {
        void onObjectQuery(@NonNull String key, boolean contains);
    }

    interface OnObjectContainCallback2 {
        void onObjectQuery(@NonNull String key, String key2, boolean contains);
    }

    interface OnObjectGetCallback<T> {
        /**
         * result may be null, so handlers must check it.
         */
        void onObjectGet(@NonNull String key, @Nullable T result);
    }

    interface OnObjectSaveCallback {
        void onObjectSave(@NonNull String key, boolean result);
    }

    interface OnObjectRemoveCallback {
        void onObjectRemove(@NonNull String key, boolean result);
    }

    interface OnAllObjectRemoveCallback {
        /**
         * Carries no key, since it reports on the whole cache.
         */
        void onAllObjectRemove(boolean result);
    }

    interface OnStreamGetCallback {
        void onStreamGet(@NonNull String key, @Nullable InputStream inputStream);
    }

    interface OnStreamSaveCallback {
        void onStreamSave(@NonNull String key, boolean result);
    }
}
