// Stand-in for the Weaver SDK's log handler interface (not served).
package com.taobao.weaver.log;

public interface IWMLog {
    void writeLog(String module, String message, WMLogLevel level);
}
