// Stand-in for the ACCS push SDK's client config (not served): a plain value holder.
package com.taobao.accs;

public final class AccsClientConfig {
    public String appKey;
    public int configEnv;
    public String tag;
    public boolean keepAlive;

    private AccsClientConfig() {
    }

    public String getTag() {
        return tag;
    }

    public String getAppKey() {
        return appKey;
    }

    public static final class Builder {
        private final AccsClientConfig config = new AccsClientConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setConfigEnv(int env) {
            config.configEnv = env;
            return this;
        }

        public Builder setTag(String tag) {
            config.tag = tag;
            return this;
        }

        public Builder setKeepAlive(boolean keepAlive) {
            config.keepAlive = keepAlive;
            return this;
        }

        public AccsClientConfig build() throws AccsException {
            if (config.appKey == null || config.appKey.length() == 0) {
                throw new AccsException("appkey null");
            }
            if (config.tag == null) {
                config.tag = "default";
            }
            return config;
        }
    }
}
