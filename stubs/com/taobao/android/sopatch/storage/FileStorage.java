// Stand-in for the so-patch SDK's patch file layout (not served).
package com.taobao.android.sopatch.storage;

import com.taobao.android.sopatch.model.SoPatchSoText;
import com.taobao.android.sopatch.model.SoPatchZipText;

import java.io.File;

public interface FileStorage {
    File getSoPatchCacheFile();

    File getZipFile(SoPatchZipText zipText);

    File getSoFile(SoPatchSoText soText);

    File getTmpFile(String uniqueId);

    void deleteInvalidFiles();
}
