// Stand-in for TLog's realtime message sender (not served): nothing is sent.
package com.taobao.android.tlog.message;

public class TLogRealtimeMessenger {
}
