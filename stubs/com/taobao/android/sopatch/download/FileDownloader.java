// Stand-in for the so-patch SDK's downloader interface (not served).
package com.taobao.android.sopatch.download;

import java.io.File;

public interface FileDownloader {
    void download(String url, File target, Callback callback);

    interface Callback {
        void onSuccess();

        void onFail();
    }
}
