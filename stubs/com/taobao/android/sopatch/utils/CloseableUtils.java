// Stand-in for the so-patch SDK's close helper (not served).
package com.taobao.android.sopatch.utils;

import java.io.Closeable;

public final class CloseableUtils {
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing left to do with a stream that does not close
        }
    }

    private CloseableUtils() {
    }
}
