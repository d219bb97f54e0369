/*
 * Starts the update data source's update either at once on the calling thread or after a delay on
 * an RxJava I/O thread.
 */
package com.prilatia.store.retail.android.service.impl;

import com.sankuai.waimai.router.annotation.RouterService;
import com.taobao.update.datasource.UpdateDataSource;
import com.prilatia.store.retail.framework.service.ThreadPool;
import com.prilatia.store.retail.framework.service.UpdateService;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@RouterService(interfaces = UpdateService.class,singleton = true)
public class UpdateServiceImpl implements UpdateService {

    @Override
    public void startUpdateRightNow() {
        startUpdate(0, false);
    }

    @Override
    public void startUpdate(int delaySeconds, boolean background) {
        // Zero or negative delays run synchronously; for example startUpdate(5, true) runs
        // doUpdate(true) about five seconds later, wrapped in SafeRunnable.
        if (delaySeconds <= 0) {
            doUpdate(background);
        } else {
            Schedulers.io()
                    .scheduleDirect(new ThreadPool.SafeRunnable(() -> {
                        doUpdate(background);
                    }), delaySeconds, TimeUnit.SECONDS);
        }
    }

    private void doUpdate(boolean background){
        UpdateDataSource.getInstance().startUpdate(background, false);
    }
}
