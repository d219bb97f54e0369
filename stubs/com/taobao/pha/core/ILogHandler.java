// Stand-in for the PHA SDK's log handler interface (not served).
package com.taobao.pha.core;

public interface ILogHandler {
    void logi(String tag, String message);

    void loge(String tag, String message);

    void logd(String tag, String message);

    void logw(String tag, String message);
}
