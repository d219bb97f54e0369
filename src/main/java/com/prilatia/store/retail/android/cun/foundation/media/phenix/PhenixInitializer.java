/*
 * Configures the Phenix image library once per process and attaches or detaches three local scheme
 * handlers. onInit sets logging, cache keys, module strategies, network loading, disk caches and
 * scheduling before build. It then gives Pexode the bytes pool built by Phenix and starts flow and
 * quality monitoring. onCreate and onDestroy do not depend on onInit; they toggle registration of
 * the same static handler instances, and sCreate makes repeated calls do nothing.
 */
package com.prilatia.store.retail.android.cun.foundation.media.phenix;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.pexode.Pexode;
import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.compat.StatMonitor4Phenix;
import com.taobao.phenix.compat.TBNetwork4Phenix;
import com.taobao.phenix.compat.TBScheduler4Phenix;
import com.taobao.phenix.intf.Phenix;
import com.taobao.tcommon.log.FLog;
import com.prilatia.store.retail.android.cun.foundation.media.phenix.extend.FilenSchemeHandler;
import com.prilatia.store.retail.android.cun.foundation.media.phenix.extend.FilesSchemeHandler;
import com.prilatia.store.retail.android.cun.foundation.media.phenix.extend.MediaSchemeHandler;
import com.prilatia.store.retail.framework.utils.AppUtils;

/**
 * 自定义Phenix 初始化参数
 *
 */
 public final class PhenixInitializer {
    public final static String TAG = "PhenixInitializer";
    /**
     * Static single instances, so unregister removes exactly the objects that register added.
     */
    public final static FilenSchemeHandler FILEN_SCHEME_HANDLER = new FilenSchemeHandler();
    public final static FilesSchemeHandler FILES_SCHEME_HANDLER = new FilesSchemeHandler();
    public final static MediaSchemeHandler MEDIA_SCHEME_HANDLER = new MediaSchemeHandler();

    public static volatile boolean sInited;
    public static volatile boolean sCreate;

    /**
     * Synchronization with the flag means only the first completed call configures Phenix. sInited
     * is set last, so a call that throws midway leaves it false and the next call starts over.
     */
    public synchronized static void onInit(@NonNull final Context application) {
        if (sInited) {
            return;
        }
        FLog.setFormatLog(new CunMediaFormatLog());
        // Debug builds log from level 3, release builds from level 6.
        if (AppUtils.isDebugMode()) {
            FLog.setMinLevel(3);
        } else {
            FLog.setMinLevel(6);
        }
        // The context is attached before any other setting.
        Phenix.instance().with(application);
        Phenix.instance().skipGenericTypeCheck(true);
        Phenix.instance().setCacheKeyInspector(new CacheKeyGenerator());
        Phenix.instance().setModuleStrategySupplier(new CunModuleStrategySupplier());

        TBNetwork4Phenix.setupHttpLoader(application);
        try {
            // A failure to install the disk cache supplier is logged, and initialization carries
            // on to build.
            Phenix.instance().diskCacheBuilder().with(new CunDiskCacheSupplier());
        } catch (final RuntimeException e) {
            UnitedLog.e(TAG, "init disk cache error=%s", e);
        }

        TBScheduler4Phenix.setupScheduler(true, true);
        Phenix.instance().build();

        // The bytes pool for Pexode is taken from Phenix after build has run.
        Pexode.setBytesPool(Phenix.instance().bytesPoolBuilder().build());
        Pexode.prepare(application);

        StatMonitor4Phenix.setupFlowMonitor(application, new CunNetworkAnalyzer(), 20);
        TBNetwork4Phenix.setupQualityChangedMonitor();

        UnitedLog.i(TAG, "PhenixInitializer onCreate, application=%s", application);
        sInited = true;
    }

    public synchronized static void onCreate() {
        // Repeated calls register nothing more until onDestroy clears sCreate.
        if(!sCreate) {
            Phenix.instance().registerLocalSchemeHandler(FILEN_SCHEME_HANDLER);
            Phenix.instance().registerLocalSchemeHandler(FILES_SCHEME_HANDLER);
            Phenix.instance().registerLocalSchemeHandler(MEDIA_SCHEME_HANDLER);
            sCreate = true;
        }
    }

    public synchronized static void onDestroy() {
        if(sCreate) {
            Phenix.instance().unregisterLocalSchemeHandler(FILEN_SCHEME_HANDLER);
            Phenix.instance().unregisterLocalSchemeHandler(FILES_SCHEME_HANDLER);
            Phenix.instance().unregisterLocalSchemeHandler(MEDIA_SCHEME_HANDLER);
            sCreate = false;
        }
    }

}
