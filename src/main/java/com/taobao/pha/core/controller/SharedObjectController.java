/*
 * Stores arbitrary objects in a thread-safe map under a numeric key taken from their hashCode,
 * hands that key back, and lets callers fetch, remove or clear entries by key.
 */
package com.taobao.pha.core.controller;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

public class SharedObjectController {

    public final ConcurrentHashMap<Long, Object> mSharedObjectMap = new ConcurrentHashMap<>();

    public long putObject(@NonNull Object obj) {
        // The key is the object's hashCode, so a later object with the same hash replaces the
        // earlier entry under the same key.
        long rid = obj.hashCode();
        mSharedObjectMap.put(rid, obj);

        return rid;
    }

    public void removeObject(long rid) {
        mSharedObjectMap.remove(rid);
    }

    @SuppressWarnings("unchecked")
    public <T> T getObject(long rid) {
        Object obj = mSharedObjectMap.get(rid);
        if (obj != null) {
            // The unchecked cast means a wrong T only fails when the caller uses the result.
            return (T) obj;
        }
        return null;
    }

    public void clear() {
        mSharedObjectMap.clear();
    }
}
