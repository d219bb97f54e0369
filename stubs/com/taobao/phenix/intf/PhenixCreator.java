// Stand-in for Phenix's request builder (not served): fetch() loads on a worker (scheme handler, disk cache, network or local file), decodes with BitmapFactory and reports on the main thread.
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.phenix.cache.CacheKeyInspector;
import com.taobao.phenix.cache.disk.DiskCache;
import com.taobao.phenix.cache.disk.DiskCacheSupplier;
import com.taobao.phenix.entity.ResponseData;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.IRetryHandlerOnFailure;
import com.taobao.phenix.intf.event.MemCacheMissPhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.loader.LocalSchemeHandler;
import com.taobao.phenix.loader.network.HttpCodeResponseException;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.phenix.strategy.ModuleStrategy;
import com.taobao.phenix.strategy.ModuleStrategySupplier;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PhenixCreator {

    private static final int DEFAULT_DISK_PRIORITY = 0x11;

    private final Phenix mPhenix;
    private final String mUrl;
    private final CacheKeyInspector mInspector;
    private int mLimitWidth;
    private int mLimitHeight;
    private boolean mOnlyCache;
    private int mPlaceholderResId;
    private Drawable mPlaceholder;
    private int mErrorResId;
    private Drawable mError;
    private IPhenixListener<MemCacheMissPhenixEvent> mMemCacheMissListener;
    private IPhenixListener<SuccPhenixEvent> mSuccListener;
    private IPhenixListener<FailPhenixEvent> mFailListener;
    private IRetryHandlerOnFailure mRetryHandler;

    PhenixCreator(Phenix phenix, String url, CacheKeyInspector inspector) {
        mPhenix = phenix;
        mUrl = url;
        mInspector = inspector;
    }

    public String url() {
        return mUrl;
    }

    /**
     * The flag is ignored in this stub, while Phenix applies it to the request.
     */
    public PhenixCreator preloadWithSmall(boolean preload) {
        return this;
    }

    /**
     * Also ignored in this stub, unlike Phenix, which applies it to the request.
     */
    public PhenixCreator scaleFromLarge(boolean scale) {
        return this;
    }

    /** Decodes no larger than needed for the given size (sampled, so up to twice as large). */
    public PhenixCreator limitSize(View view, int width, int height) {
        mLimitWidth = width;
        mLimitHeight = height;
        return this;
    }

    /** Limits the decode to the view's laid-out or declared size, when it has one. */
    public PhenixCreator limitSize(View view) {
        if (view != null) {
            int width = view.getWidth();
            int height = view.getHeight();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (width <= 0 && params != null) {
                width = params.width;
            }
            if (height <= 0 && params != null) {
                height = params.height;
            }
            mLimitWidth = Math.max(width, 0);
            mLimitHeight = Math.max(height, 0);
        }
        return this;
    }

    public PhenixCreator placeholder(int resId) {
        mPlaceholderResId = resId;
        return this;
    }

    public PhenixCreator placeholder(Drawable drawable) {
        mPlaceholder = drawable;
        return this;
    }

    public PhenixCreator error(int resId) {
        mErrorResId = resId;
        return this;
    }

    public PhenixCreator error(Drawable drawable) {
        mError = drawable;
        return this;
    }

    public PhenixCreator memCacheMissListener(IPhenixListener<MemCacheMissPhenixEvent> listener) {
        mMemCacheMissListener = listener;
        return this;
    }

    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) {
        mSuccListener = listener;
        return this;
    }

    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) {
        mFailListener = listener;
        return this;
    }

    /** Only scheme handlers and the disk cache are asked; nothing is downloaded. */
    public PhenixCreator onlyCache() {
        mOnlyCache = true;
        return this;
    }

    public PhenixCreator retryHandler(IRetryHandlerOnFailure handler) {
        mRetryHandler = handler;
        return this;
    }

    /**
     * Starts the load. There is no memory cache, so the miss listener is told at once, on the
     * calling thread.
     */
    public PhenixTicket fetch() {
        final PhenixTicket ticket = new PhenixTicket(mUrl);
        if (mMemCacheMissListener != null) {
            mMemCacheMissListener.onHappen(new MemCacheMissPhenixEvent(ticket, mUrl));
        }
        mPhenix.executor().execute(new Runnable() {
            @Override
            public void run() {
                load(ticket);
            }
        });
        return ticket;
    }

    private void load(final PhenixTicket ticket) {
        String url = mUrl;
        Throwable failure;
        boolean retried = false;
        while (true) {
            try {
                Bitmap bitmap = decode(url);
                Context context = mPhenix.context();
                final BitmapDrawable drawable = context == null ? new BitmapDrawable(bitmap)
                        : new BitmapDrawable(context.getResources(), bitmap);
                final String loadedUrl = url;
                post(ticket, new Runnable() {
                    @Override
                    public void run() {
                        if (mSuccListener != null) {
                            // Always reported as a final image, since this stub never sends
                            // intermediate results as Phenix can.
                            mSuccListener.onHappen(new SuccPhenixEvent(ticket, loadedUrl, drawable, false));
                        }
                    }
                });
                return;
            } catch (Throwable t) {
                failure = t;
            }
            if (retried || mRetryHandler == null || ticket.isCancelled()) {
                break;
            }
            retried = true;
            String retryUrl = mRetryHandler.getRetryUrl(this, failure);
            if (retryUrl == null || retryUrl.length() == 0) {
                break;
            }
            url = retryUrl;
        }
        final Throwable cause = failure;
        post(ticket, new Runnable() {
            @Override
            public void run() {
                if (mFailListener != null) {
                    mFailListener.onHappen(new FailPhenixEvent(ticket, mUrl, cause));
                }
            }
        });
    }

    private void post(final PhenixTicket ticket, final Runnable runnable) {
        mPhenix.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!ticket.isCancelled()) {
                    ticket.setDone();
                    runnable.run();
                }
            }
        });
    }

    private Bitmap decode(String url) throws IOException {
        byte[] data = readBytes(url);
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (mLimitWidth > 0 && mLimitHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= mLimitWidth && options.outHeight / (sample * 2) >= mLimitHeight) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("not a decodable image: " + url);
        }
        return bitmap;
    }

    private byte[] readBytes(String url) throws IOException {
        if (url == null || url.length() == 0) {
            throw new IOException("empty url");
        }
        for (LocalSchemeHandler handler : mPhenix.schemeHandlers()) {
            if (handler.isSupported(url)) {
                ResponseData data = handler.handleScheme(url);
                if (data == null) {
                    throw new IOException("scheme handler found nothing for " + url);
                }
                return readAll(data.openStream());
            }
        }
        SchemeInfo info = SchemeInfo.parse(url);
        DiskCache diskCache = diskCache();
        String diskKey = info.baseName.length() > 0 ? info.baseName : url;
        int catalog = 0;
        if (mInspector != null) {
            diskKey = mInspector.inspectDiskCacheKey(url, diskKey);
            catalog = mInspector.inspectDiskCacheCatalog(url, catalog);
        }
        if (diskCache != null && diskKey != null) {
            ResponseData cached = diskCache.get(diskKey, catalog);
            if (cached != null) {
                return readAll(cached.openStream());
            }
        }
        if (info.isNetworkUri()) {
            if (mOnlyCache) {
                throw new IOException("not in cache: " + url);
            }
            byte[] bytes = download(url.startsWith("//") ? "https:" + url : url);
            if (diskCache != null && diskKey != null) {
                diskCache.put(diskKey, catalog, bytes, 0, bytes.length);
            }
            return bytes;
        }
        return readAll(openLocal(url));
    }

    private DiskCache diskCache() {
        DiskCacheSupplier supplier = mPhenix.diskCacheBuilder().build();
        if (supplier == null) {
            return null;
        }
        int priority = DEFAULT_DISK_PRIORITY;
        ModuleStrategySupplier strategies = mPhenix.moduleStrategySupplier();
        ModuleStrategy strategy = strategies == null ? null : strategies.get(null);
        if (strategy != null) {
            priority = strategy.diskCachePriority;
        }
        DiskCache cache = supplier.get(priority);
        Context context = mPhenix.context();
        if (cache != null && context != null && !cache.open(context)) {
            return null;
        }
        return cache;
    }

    private InputStream openLocal(String url) throws IOException {
        if (url.startsWith("/")) {
            return new FileInputStream(new File(url));
        }
        Uri uri = Uri.parse(url);
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new FileInputStream(new File(uri.getPath()));
        }
        Context context = mPhenix.context();
        if (context != null && ("content".equals(uri.getScheme()) || "android.resource".equals(uri.getScheme()))) {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in != null) {
                return in;
            }
        }
        throw new IOException("unsupported url " + url);
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpCodeResponseException(code);
            }
            return readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("no data");
        }
        try {
            if (in instanceof ByteArrayInputStream) {
                byte[] bytes = new byte[in.available()];
                int n = in.read(bytes);
                return n == bytes.length ? bytes : java.util.Arrays.copyOf(bytes, Math.max(n, 0));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
