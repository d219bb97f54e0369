// Stand-in for com.alibaba.android.common's logger interface (not served).
package com.alibaba.android.common;

public interface ILogger {
    void logd(String tag, String logs);

    void logi(String tag, String logs);

    void logw(String tag, String logs);

    void loge(String tag, String logs);

    void loge(String tag, String logs, Exception exception);
}
