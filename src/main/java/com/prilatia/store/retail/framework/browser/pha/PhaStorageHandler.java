/*
 * Hands out one PhaStorage per web origin. Instances are cached under the same hashed origin key
 * that PhaStorage uses for its cache name, so all pages of one origin share a store for the life
 * of the process.
 */
package com.prilatia.store.retail.framework.browser.pha;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.taobao.pha.core.storage.IStorage;
import com.taobao.pha.core.storage.IStorageHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PhaStorageHandler implements IStorageHandler {

    public static final Map<String, IStorage> hashMap = new ConcurrentHashMap<String, IStorage>();

    @Override
    public IStorage storageInstance(@NonNull String originUrl) {
        Uri uri = Uri.parse(originUrl);
        return storageHandlerInstance(uri);
    }

    public final IStorage storageHandlerInstance(@NonNull Uri uri) {
        IStorage phaStorage;

        String key = PhaStorage.encode(uri);
        // The lock is taken only on a miss, and the map is checked again inside it. That way two
        // threads asking for a new origin at once create only one PhaStorage.
        if (hashMap.containsKey(key)) {
            phaStorage = hashMap.get(key);
        } else {
            synchronized (PhaStorageHandler.class) {
                if (hashMap.containsKey(key)) {
                    phaStorage = hashMap.get(key);
                } else {
                    phaStorage = new PhaStorage(uri);
                    hashMap.put(key, phaStorage);
                }
            }
        }
        return phaStorage;
    }
}
