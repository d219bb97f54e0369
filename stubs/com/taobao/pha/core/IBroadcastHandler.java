// Stand-in for the PHA SDK's IBroadcastHandler interface (not served): no member of it is called in this app.
package com.taobao.pha.core;

public interface IBroadcastHandler {
}
