/*
 * Plain holder of storage settings with public mutable fields. Defaults are module "CunDefault",
 * no encryption, no user isolation, hidden files, and caches of 20 MiB (20,971,520 bytes) internal
 * and 40 MiB external. Builder collects values in a private instance, and build() copies them
 * field by field into a fresh one.
 */
package com.prilatia.store.retail.android.cun.foundation.storage;

/**
 * 存储配置。The storages read the public fields directly; callers build it with {@link Builder},
 * which can be reused: every build() copies the values set so far.
 */
public class StorageOption {

    public static final String DEFAULT_MODULE_NAME = "CunDefault";

    /**
     * 模块名：VFS 缓存名、SharedPreferences 文件名或文件存储的目录名
     */
    public String moduleName = DEFAULT_MODULE_NAME;

    /**
     * 是否加密
     */
    public boolean encrypt = false;

    /**
     * 是否按用户隔离（key 或文件名前加用户id）
     */
    public boolean userIsolation = false;

    /**
     * 文件是否对用户可见（可见时不做 hash 目录，保留原始文件名）
     */
    public boolean userVisible = false;

    /**
     * 文件存储在内部空间时的最大缓存大小（字节）
     */
    public long maxInternalCacheSize = 20 * 1024 * 1024L;

    /**
     * 文件存储在外部空间时的最大缓存大小（字节）
     */
    public long maxExternalCacheSize = 40 * 1024 * 1024L;

    public StorageOption() {
    }

    public static class Builder {

        /**
         * Never returned to callers, so setters called after a build() do not reach options
         * already built.
         */
        private final StorageOption option = new StorageOption();

        public Builder setModuleName(String moduleName) {
            // Stored as given; a null name is not replaced by the default.
            option.moduleName = moduleName;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            option.encrypt = encrypt;
            return this;
        }

        public Builder setUserIsolation(boolean userIsolation) {
            option.userIsolation = userIsolation;
            return this;
        }

        public Builder setUserVisible(boolean userVisible) {
            option.userVisible = userVisible;
            return this;
        }

        public Builder setMaxInternalCacheSize(long maxInternalCacheSize) {
            option.maxInternalCacheSize = maxInternalCacheSize;
            return this;
        }

        public Builder setMaxExternalCacheSize(long maxExternalCacheSize) {
            option.maxExternalCacheSize = maxExternalCacheSize;
            return this;
        }

        /**
         * Returns a copy, so a builder reused for a second store does not change the first one.
         */
        public StorageOption build() {
            // Each field is copied by hand: a field added to StorageOption needs a line here too,
            // or built options keep its default.
            StorageOption result = new StorageOption();
            result.moduleName = option.moduleName;
            result.encrypt = option.encrypt;
            result.userIsolation = option.userIsolation;
            result.userVisible = option.userVisible;
            result.maxInternalCacheSize = option.maxInternalCacheSize;
            result.maxExternalCacheSize = option.maxExternalCacheSize;
            return result;
        }
    }
}
