// Stand-in for Phenix's disk cache interface (not served).
package com.taobao.phenix.cache.disk;

import android.content.Context;

import com.taobao.phenix.entity.ResponseData;

import java.io.InputStream;

public interface DiskCache {

    void clear();

    int getPriority();

    boolean remove(String key, int catalog);

    void maxSize(int maxBytes);

    boolean open(Context context);

    boolean close();

    ResponseData get(String key, int catalog);

    long getLength(String key, int catalog);

    int[] getCatalogs(String key);

    boolean put(String key, int catalog, InputStream source);

    boolean put(String key, int catalog, byte[] data, int offset, int length);

    boolean isSupportCatalogs();
}
