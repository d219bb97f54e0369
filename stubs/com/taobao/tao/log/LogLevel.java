// Stand-in for the TLog SDK's log levels (not served).
package com.taobao.tao.log;

public enum LogLevel {
    V, D, I, W, E, L
}
