// Stand-in for the update SDK's logger (not served).
package com.taobao.update.datasource.logger;

public interface Log {
    void d(String msg);

    void i(String msg);

    void w(String msg);

    void e(String msg);

    void e(String msg, Throwable t);
}
