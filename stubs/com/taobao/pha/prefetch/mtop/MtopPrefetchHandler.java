// Stand-in for the PHA SDK's mtop data prefetch handler (not served): manifests here carry no data prefetches.
package com.taobao.pha.prefetch.mtop;

import com.taobao.pha.core.mtop.IDataPrefetchHandler;

public class MtopPrefetchHandler implements IDataPrefetchHandler {
}
