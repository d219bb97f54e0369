// Stand-in for the PHA SDK's storage handler interface (not served).
package com.taobao.pha.core.storage;

import androidx.annotation.NonNull;

public interface IStorageHandler {
    IStorage storageInstance(@NonNull String originUrl);
}
