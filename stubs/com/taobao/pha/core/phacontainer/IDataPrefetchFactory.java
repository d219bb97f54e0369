// Stand-in for the PHA SDK's data prefetch factory interface (not served).
package com.taobao.pha.core.phacontainer;

import androidx.annotation.NonNull;

import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.mtop.IDataPrefetchHandler;
import com.taobao.pha.core.mtop.IDataPrefetchProxy;

public interface IDataPrefetchFactory {
    IDataPrefetchHandler createDataPrefetchHandler(String stageId);

    IDataPrefetchProxy createDataPrefetchProxy(@NonNull AppController appController, String stageId);
}
