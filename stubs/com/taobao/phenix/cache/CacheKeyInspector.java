// Stand-in for Phenix's cache key inspector (not served): the app may rewrite the memory/disk keys of a URL.
package com.taobao.phenix.cache;

public abstract class CacheKeyInspector {

    public String inspectDiskCacheKey(String url, String defaultKey) {
        return defaultKey;
    }

    public String inspectMemoryCacheKey(String url, String defaultKey) {
        return defaultKey;
    }

    public int inspectDiskCacheCatalog(String url, int defaultCatalog) {
        return defaultCatalog;
    }
}
