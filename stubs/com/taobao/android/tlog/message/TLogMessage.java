// Stand-in for TLog's ACCS message sender (not served): remote log commands are not sent here.
package com.taobao.android.tlog.message;

public class TLogMessage {
}
