// Stand-in for the Orange config SDK's init options (not served): a plain value holder.
package com.taobao.orange;

public final class OConfig {
    public String appKey;
    public String appVersion;
    public int env;
    public int indexUpdateMode;

    private OConfig() {
    }

    public static final class Builder {
        private final OConfig config = new OConfig();

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public Builder setEnv(int env) {
            config.env = env;
            return this;
        }

        public Builder setIndexUpdateMode(int indexUpdateMode) {
            config.indexUpdateMode = indexUpdateMode;
            return this;
        }

        public OConfig build() {
            return config;
        }
    }
}
