/*
 * Downloads a URL into a local file over HttpURLConnection and reports the result through the
 * given Callback. Success requires an HTTP 200 response with a non-null body stream; any exception
 * is logged and counts as a failure. Both streams are closed before the callback runs.
 */
package com.taobao.android.sopatch.download;

import com.taobao.android.sopatch.logger.Logger;
import com.taobao.android.sopatch.utils.CloseableUtils;
import com.taobao.android.sopatch.utils.Input2OutputUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultFileDownloader  implements FileDownloader{

    @Override
    public void download(String downUrl, File targetPath, Callback callback) {
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        boolean downloadSuccess = false;
        try {
            connection = (HttpURLConnection) new URL(downUrl).openConnection();
            // Only the connect phase is limited to 3000 ms; no read timeout is set, so reading the
            // body is not time-limited here.
            connection.setConnectTimeout(3000);
            // Any other status, including redirects or 206, leaves downloadSuccess false and ends
            // in onFail.
            if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
                inputStream = connection.getInputStream();
                if (inputStream != null) {
                    // Opening the output stream creates or truncates targetPath, so a transfer
                    // that fails midway can leave a partial file behind.
                    fileOutputStream = new FileOutputStream(targetPath);
                    Input2OutputUtils.input2Output(inputStream,
                            fileOutputStream);
                    Logger.e("DefaultFileDownloader",downUrl,"success");
                    downloadSuccess = true;
                }
            }
        } catch (Exception e) {
            Logger.printThrowable(e);
        } finally {
            CloseableUtils.close(inputStream);
            CloseableUtils.close(fileOutputStream);
        }

        // The callback runs after the finally block and outside the try, so an exception thrown by
        // onSuccess or onFail reaches the caller.
        if (downloadSuccess) {
            callback.onSuccess();
        } else {
            callback.onFail();
            Logger.e("DefaultFileDownloader",downUrl,"fail");
        }
    }
}
