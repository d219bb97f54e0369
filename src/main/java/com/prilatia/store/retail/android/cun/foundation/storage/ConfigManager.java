/*
 * Loads key-value settings from an assets file on the first getConfig call and serves them from
 * one shared instance. The app name and the encrypt/decrypt processor are both derived from those
 * settings. Both lazy steps are synchronized on the instance. The processor lookup reads the
 * config while it already holds that lock, so the file is loaded only once.
 */
package com.prilatia.store.retail.android.cun.foundation.storage;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilatia.store.retail.android.cun.foundation.storage.processor.IEncryptDecryptProcessor;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.StringUtil;

import java.io.InputStream;
import java.util.Properties;

/**
 * 存储模块配置，读取 assets/bundles_config.ini：
 * appName（外部存储目录名）、encryptDecryptProcessor（加解密处理器类名）以及处理器用到的其他配置项。
 */
public final class ConfigManager {

    public static final String CONFIG_FILE = "bundles_config.ini";
    public static final String KEY_APP_NAME = "appName";
    public static final String KEY_ENCRYPT_DECRYPT_PROCESSOR = "encryptDecryptProcessor";
    public static final String DEFAULT_APP_NAME = "CunApp";

    private static final String TAG = "ConfigManager";

    private static final ConfigManager INSTANCE = new ConfigManager();

    private Properties mConfig;
    private IEncryptDecryptProcessor mProcessor;
    /**
     * A separate flag is needed because a null mProcessor alone cannot tell "not tried yet" from
     * "none configured or creation failed".
     */
    private boolean mProcessorLoaded;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    @NonNull
    public String getAppName() {
        String appName = getConfig(KEY_APP_NAME);
        // Properties.load drops leading whitespace but keeps trailing whitespace, hence the trim:
        // " Shop " in the file yields "Shop", and a missing or blank value yields "CunApp".
        return StringUtil.isBlank(appName) ? DEFAULT_APP_NAME : appName.trim();
    }

    /**
     * The processor class named in the config file, created once with its no-arg constructor.
     *
     * @return null when none is configured or it cannot be created
     */
    @Nullable
    public synchronized IEncryptDecryptProcessor getEncryDecryProcessor() {
        if (!mProcessorLoaded) {
            // Set before the attempt, so a failed creation is not retried on later calls.
            mProcessorLoaded = true;
            String className = getConfig(KEY_ENCRYPT_DECRYPT_PROCESSOR);
            if (!StringUtil.isBlank(className)) {
                try {
                    // Needs an accessible no-arg constructor. A class that does not implement the
                    // interface fails the cast and, like any other failure, leaves the processor
                    // null.
                    mProcessor = (IEncryptDecryptProcessor) Class.forName(className.trim()).newInstance();
                } catch (Throwable e) {
                    Logger.e(TAG, "create EncryptDecryptProcessor failed: " + className, e);
                }
            }
        }
        return mProcessor;
    }

    /**
     * @return the value of key in bundles_config.ini, or null
     */
    @Nullable
    public synchronized String getConfig(@NonNull String key) {
        if (mConfig == null) {
            // Assigned before loading, so a failed read leaves an empty Properties that later
            // calls reuse instead of reading the file again.
            mConfig = new Properties();
            InputStream inputStream = null;
            try {
                inputStream = AppContext.getContext().getAssets().open(CONFIG_FILE);
                mConfig.load(inputStream);
            } catch (Exception e) {
                // without the file every value is missing: default app name, no encryption
                Logger.e(TAG, "read " + CONFIG_FILE + " failed", e);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception ignore) {
                    }
                }
            }
        }
        return mConfig.getProperty(key);
    }
}
