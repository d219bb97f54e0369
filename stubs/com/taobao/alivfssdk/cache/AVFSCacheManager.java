// Stand-in for the AliVFS cache manager (not served): one file-backed AVFSCache per module name.
package com.taobao.alivfssdk.cache;

import com.taobao.alivfsadapter.AVFSAdapterManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AVFSCacheManager {

    private static final AVFSCacheManager INSTANCE = new AVFSCacheManager();

    private final Map<String, AVFSCache> mCaches = new HashMap<>();

    public static AVFSCacheManager getInstance() {
        return INSTANCE;
    }

    public AVFSCache cacheForModule(String moduleName) {
        return cacheForModule(moduleName, false);
    }

    /**
     * @return null when the adapter was not initialized or the name is empty
     */
    public synchronized AVFSCache cacheForModule(String moduleName, boolean flag) {
        File root = AVFSAdapterManager.getInstance().getCacheRoot();
        if (root == null || moduleName == null || moduleName.length() == 0) {
            return null;
        }
        AVFSCache cache = mCaches.get(moduleName);
        if (cache == null) {
            cache = new AVFSCache(new File(root, AVFSCache.safeName(moduleName)));
            mCaches.put(moduleName, cache);
        }
        return cache;
    }
}
