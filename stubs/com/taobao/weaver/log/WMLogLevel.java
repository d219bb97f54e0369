// Stand-in for the Weaver SDK's log levels (not served): the level names WMLog switches on, each with the text sent to the remote log.
package com.taobao.weaver.log;

public enum WMLogLevel {
    WMLogLevelError("error"),
    WMLogLevelWarn("warn"),
    WMLogLevelInfo("info"),
    WMLogLevelDebug("debug"),
    WMLogLevelVerbose("verbose");

    private final String description;

    WMLogLevel(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
