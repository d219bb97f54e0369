/*
 * Gives each web origin its own persistent key-value store for PHA. The URI's scheme, host and
 * port are hashed into a cache module name, and reads and writes go to that module's SQLite cache.
 * Each operation returns null or false without acting when the cache could not be opened or the
 * config provider has storage turned off.
 */
package com.prilatia.store.retail.framework.browser.pha;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.storage.IStorage;
import com.taobao.pha.core.utils.CommonUtils;

public class PhaStorage implements IStorage {

    public IAVFSCache cache = null;

    public PhaStorage(@NonNull Uri uri) {

        String cacheName = encode(uri);

        AVFSCache avfsCache  = AVFSCacheManager.getInstance().cacheForModule(cacheName);
        if(null != avfsCache) {
            cache = avfsCache.getSQLiteCache(true);
        }
    }

    public static String encode(@NonNull Uri uri) {
        String scheme = uri.getScheme();
        String host = uri.getHost();
        int port = uri.getPort();
        if (null == host) {
            host = "";
        }
        if (null == scheme) {
            scheme = "";
        }
        scheme = scheme.toLowerCase();
        host = host.toLowerCase();
        // Schemes other than http and https keep -1 as their port in the hashed string.
        if (port == -1) {
            if ("http".equals(scheme)) {
                port = 80;
            } else if ("https".equals(scheme)) {
                port = 443;
            }
        }
        String str = String.format("%s/%s/%s", scheme, host, port);
        return "pha" + CommonUtils.MD5(str);
    }


    @Override
    public String getItem(@NonNull String key) {
        // The enable flag is checked on every call, so turning storage off takes effect without
        // reopening the cache.
        if (null != cache && isStorageEnabled()) {
            return (String) cache.objectForKey(key);
        }
        return null;
    }

    @Override
    public boolean setItem(@NonNull String key, @NonNull String value) {
        if (null != cache && isStorageEnabled()) {
            return cache.setObjectForKey(key, value);
        }
        return false;
    }

    @Override
    public boolean removeItem(@NonNull String key) {
        if (null != cache && isStorageEnabled()) {
            return cache.removeObjectForKey(key);
        }
        return false;
    }

    @Override
    public boolean clear() {
        if (null != cache && isStorageEnabled()) {
            return cache.removeAllObject();
        }
        return false;
    }

    public static boolean isStorageEnabled() {
        return PHASDK.configProvider().enableStorage();
    }
}
