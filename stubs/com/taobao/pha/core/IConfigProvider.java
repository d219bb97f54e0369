// Stand-in for the PHA SDK's config provider interface (not served): string configs, with booleans and the storage switch read from them.
package com.taobao.pha.core;

import android.text.TextUtils;

public interface IConfigProvider {

    String getConfig(String key);

    boolean getBooleanConfig(String key, boolean defaultValue);

    boolean enableStorage();

    class DefaultConfigProvider implements IConfigProvider {

        /**
         * No config source of its own; hosts override this.
         */
        @Override
        public String getConfig(String key) {
            return null;
        }

        @Override
        public boolean getBooleanConfig(String key, boolean defaultValue) {
            String value = getConfig(key);
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            return "true".equalsIgnoreCase(value) || "1".equals(value);
        }

        @Override
        public boolean enableStorage() {
            return getBooleanConfig("enable_storage", true);
        }
    }
}
