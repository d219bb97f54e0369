// Stand-in for the so-patch SDK's network-library downloader (not served): patches are not downloaded here, every download fails.
package com.taobao.android.sopatch.download;

import java.io.File;

public class TBFileDownloader implements FileDownloader {
    @Override
    public void download(String url, File target, Callback callback) {
        if (callback != null) {
            callback.onFail();
        }
    }
}
