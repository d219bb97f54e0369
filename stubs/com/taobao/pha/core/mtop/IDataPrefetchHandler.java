// Stand-in for the PHA SDK's IDataPrefetchHandler interface (not served): no member of it is called in this app.
package com.taobao.pha.core.mtop;

public interface IDataPrefetchHandler {
}
