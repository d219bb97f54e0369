// Stand-in for the Phenix image library (not served): real loading on worker threads, decoded by BitmapFactory; app scheme handlers, disk caches and key inspectors are called.
package com.taobao.phenix.intf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.phenix.bytes.BytesPool;
import com.taobao.phenix.cache.CacheKeyInspector;
import com.taobao.phenix.cache.disk.DiskCacheSupplier;
import com.taobao.phenix.loader.LocalSchemeHandler;
import com.taobao.phenix.strategy.ModuleStrategySupplier;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Phenix {

    private static final Phenix INSTANCE = new Phenix();

    private volatile Context mContext;
    private volatile CacheKeyInspector mCacheKeyInspector;
    private volatile ModuleStrategySupplier mModuleStrategySupplier;
    private final DiskCacheBuilder mDiskCacheBuilder = new DiskCacheBuilder();
    private final BytesPoolBuilder mBytesPoolBuilder = new BytesPoolBuilder();
    private final List<LocalSchemeHandler> mSchemeHandlers = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        private int mCount;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Phenix-" + (++mCount));
            thread.setDaemon(true);
            return thread;
        }
    });

    public static Phenix instance() {
        return INSTANCE;
    }

    public Phenix with(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
        return this;
    }

    /**
     * The flag is ignored in this stub, while Phenix keeps it for later requests.
     */
    public Phenix skipGenericTypeCheck(boolean skip) {
        return this;
    }

    public Phenix setCacheKeyInspector(CacheKeyInspector inspector) {
        mCacheKeyInspector = inspector;
        return this;
    }

    public Phenix setModuleStrategySupplier(ModuleStrategySupplier supplier) {
        mModuleStrategySupplier = supplier;
        return this;
    }

    public DiskCacheBuilder diskCacheBuilder() {
        return mDiskCacheBuilder;
    }

    public BytesPoolBuilder bytesPoolBuilder() {
        return mBytesPoolBuilder;
    }

    /**
     * Does nothing in this stub, whereas Phenix's build() applies the configuration set before it.
     */
    public void build() {
    }

    public void registerLocalSchemeHandler(LocalSchemeHandler handler) {
        if (handler != null && !mSchemeHandlers.contains(handler)) {
            mSchemeHandlers.add(handler);
        }
    }

    public void unregisterLocalSchemeHandler(LocalSchemeHandler handler) {
        mSchemeHandlers.remove(handler);
    }

    public PhenixCreator load(String url) {
        return load(url, null);
    }

    /** @param inspector overrides the global key inspector for this request when not null */
    public PhenixCreator load(String url, CacheKeyInspector inspector) {
        return new PhenixCreator(this, url, inspector != null ? inspector : mCacheKeyInspector);
    }

    Context context() {
        return mContext;
    }

    List<LocalSchemeHandler> schemeHandlers() {
        return mSchemeHandlers;
    }

    ModuleStrategySupplier moduleStrategySupplier() {
        return mModuleStrategySupplier;
    }

    Handler mainHandler() {
        return mMainHandler;
    }

    ExecutorService executor() {
        return mExecutor;
    }

    public static class DiskCacheBuilder {

        private volatile DiskCacheSupplier mSupplier;

        public DiskCacheBuilder with(DiskCacheSupplier supplier) {
            mSupplier = supplier;
            return this;
        }

        public DiskCacheSupplier build() {
            return mSupplier;
        }
    }

    public static class BytesPoolBuilder {

        private BytesPool mPool;

        public synchronized BytesPool build() {
            if (mPool == null) {
                mPool = new BytesPool();
            }
            return mPool;
        }
    }
}
