/*
 * Null-tolerant collection helpers that never throw for a null collection or a bad index.
 */
package com.prilatia.store.retail.framework.utils;

import java.util.Collection;
import java.util.List;

/**
 * 集合工具
 */
public class CollectionUtils {

    public static int getSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    /**
     * The element at index, or null when the list is null or the index is out of range.
     */
    public static <T> T safeGet(List<T> list, int index) {
        // A stored null element and an out-of-range index both give null, so callers cannot tell
        // them apart.
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }
}
