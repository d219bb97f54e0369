// Stand-in for TLog's log file uploader (not served): logs are not uploaded.
package com.taobao.android.tlog.uploader;

public class TLogUploader {
}
