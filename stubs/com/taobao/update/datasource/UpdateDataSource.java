// Stand-in for the update SDK's data source (not served): wires the tree's EmasPublishUpdater and SlideUpdater, runs an update check through the EMAS publish stand-in on a worker thread, and hands update data to its listeners on the main thread.
package com.taobao.update.datasource;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.emas.publish.EmasPublishRequest;
import com.alibaba.emas.publish.EmasPublishService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.slide.api.SlideLoad;
import com.taobao.update.UpdateManager;
import com.taobao.update.datasource.data.UpdateDataListener;
import com.taobao.update.datasource.emas.EmasPublishUpdater;
import com.taobao.update.datasource.slide.PodNameGetter;
import com.taobao.update.datasource.slide.SlideUpdater;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class UpdateDataSource {
    public static final String TAG = "UpdateDataSource";
    /** The update group given at init, used for Slide pod names. */
    public static volatile String sGroup;

    private static final UpdateDataSource INSTANCE = new UpdateDataSource();

    private final List<UpdateDataListener> listeners = new CopyOnWriteArrayList<>();
    private final AtomicInteger checking = new AtomicInteger();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "update-check");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final UpdateDataListener relay = new UpdateDataListener() {
        @Override
        public void onUpdate(final String from, final JSONObject parsed, final boolean manual, final String data,
                             final String... extra) {
            newerFound |= isNewer(data);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (UpdateDataListener listener : listeners) {
                        try {
                            listener.onUpdate(from, parsed, manual, data, extra);
                        } catch (Throwable t) {
                            Log.w(TAG, "update listener failed", t);
                        }
                    }
                }
            });
        }
    };
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile Application application;
    private volatile boolean inited;
    private volatile EmasPublishUpdater emasPublishUpdater;
    private volatile SlideUpdater slideUpdater;
    private volatile String currentVersion;
    /** Set during a check when its data names a version newer than the installed one. */
    private volatile boolean newerFound;

    public static UpdateDataSource getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the SDK's own "main" business with EMAS publish and subscribes the Slide pod of it.
     */
    public synchronized void init(Application application, String group, String currentVersion) {
        this.application = application;
        sGroup = group;
        this.currentVersion = currentVersion;
        if (inited) {
            return;
        }
        emasPublishUpdater = new EmasPublishUpdater(mainHandler);
        emasPublishUpdater.registerDataListener(relay);
        EmasPublishRequest request = new EmasPublishRequest();
        request.bizName = UpdateConstant.MAIN;
        request.currentVersion = currentVersion;
        request.callback = emasPublishUpdater.new PublishCallback();
        EmasPublishService.getInstance().registEmasPublish(request);

        slideUpdater = new SlideUpdater(mainHandler);
        slideUpdater.registerDataListener(relay);
        SlideLoad.getInstance().subscribe(new String[]{PodNameGetter.create(group).getPodName(UpdateConstant.MAIN)},
                slideUpdater.new DefaultSlideSubscriber(mainHandler, true));
        inited = true;
    }

    public void registerListener(UpdateDataListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterListener(UpdateDataListener listener) {
        listeners.remove(listener);
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Starts a check of the update service.
     * @param background true for the automatic check, false for one the user asked for
     * @param fromPush   true when a push asked for the check
     */
    public void startUpdate(final boolean background, final boolean fromPush) {
        if (!inited) {
            Log.w(TAG, "startUpdate before init");
            return;
        }
        checking.incrementAndGet();
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    newerFound = false;
                    int delivered = EmasPublishService.getInstance().checkUpdate(!background);
                    Log.d(TAG, "check done, background=" + background + ", updates=" + delivered);
                    if (!background && !newerFound) {
                        // SlideUpdater tells the user of a check they asked for that found nothing.
                        slideUpdater.new DefaultSlideSubscriber(mainHandler, false).onNotify(null);
                    }
                } catch (Throwable t) {
                    Log.w(TAG, "check failed", t);
                } finally {
                    // The data for the listeners has been posted to the main thread by now.
                    checking.decrementAndGet();
                }
            }
        });
    }

    /** Whether update data (the EMAS answer's info) names a version newer than the installed one. */
    private boolean isNewer(String data) {
        try {
            return UpdateManager.compareVersion(JSON.parseObject(data).getString("version"), currentVersion) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** True while a check runs; once false, its update data (if any) waits on the main thread. */
    public boolean isChecking() {
        return checking.get() > 0;
    }
}
