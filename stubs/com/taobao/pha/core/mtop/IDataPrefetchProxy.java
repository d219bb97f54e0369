// Stand-in for the PHA SDK's IDataPrefetchProxy interface (not served): no member of it is called in this app.
package com.taobao.pha.core.mtop;

public interface IDataPrefetchProxy {
}
