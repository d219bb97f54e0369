// Stand-in for Phenix's disk cache supplier interface (not served).
package com.taobao.phenix.cache.disk;

import java.util.Collection;

public interface DiskCacheSupplier {

    DiskCache get(int priority);

    Collection<DiskCache> getAll();
}
