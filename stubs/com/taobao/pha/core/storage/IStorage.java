// Stand-in for the PHA SDK's key-value storage interface (not served).
package com.taobao.pha.core.storage;

import androidx.annotation.NonNull;

public interface IStorage {
    String getItem(@NonNull String key);

    boolean setItem(@NonNull String key, @NonNull String value);

    boolean removeItem(@NonNull String key);

    boolean clear();
}
