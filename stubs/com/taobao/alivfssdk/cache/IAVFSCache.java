// Stand-in for the AliVFS cache interface (not served): the object/stream store the app calls.
package com.taobao.alivfssdk.cache;

import java.io.InputStream;
import java.util.List;

public interface IAVFSCache {

    boolean containObjectForKey(String key);

    void containObjectForKey(String key, OnObjectContainedCallback callback);

    boolean containObjectForKey(String key, String key2);

    void containObjectForKey(String key, String key2, OnObjectContainedCallback2 callback);

    List<String> extendsKeysForKey(String key);

    Object objectForKey(String key);

    <T> T objectForKey(String key, Class<T> cls);

    <T> void objectForKey(String key, Class<T> cls, OnObjectGetCallback<T> callback);

    boolean setObjectForKey(String key, Object object);

    void setObjectForKey(String key, Object object, OnObjectSetCallback callback);

    boolean removeObjectForKey(String key);

    void removeObjectForKey(String key, OnObjectRemoveCallback callback);

    boolean removeAllObject();

    void removeAllObject(OnAllObjectRemoveCallback callback);

    InputStream inputStreamForKey(String key);

    void inputStreamForKey(String key, OnStreamGetCallback callback);

    boolean setStreamForKey(String key, InputStream inputStream);

    void setStreamForKey(String key, InputStream inputStream, OnStreamSetCallback callback);

    long lengthForKey(String key);

    void clearMemCache();

    interface OnObjectContainedCallback {
        void onObjectContainedCallback(String key, boolean contains);
    }

    interface OnObjectContainedCallback2 {
        void onObjectContainedCallback(String key, String key2, boolean contains);
    }

    interface OnObjectGetCallback<T> {
        void onObjectGetCallback(String key, T object);
    }

    interface OnObjectSetCallback {
        void onObjectSetCallback(String key, boolean result);
    }

    interface OnObjectRemoveCallback {
        void onObjectRemoveCallback(String key, boolean result);
    }

    interface OnAllObjectRemoveCallback {
        void onAllObjectRemoveCallback(boolean result);
    }

    interface OnStreamGetCallback {
        void onStreamGetCallback(String key, InputStream inputStream);
    }

    interface OnStreamSetCallback {
        void onStreamSetCallback(String key, boolean result);
    }
}
