// Stand-in for WindVane's remote config loader (not served): no remote config here.
package android.taobao.windvane.extra.config;

import android.content.Context;

public class TBConfigManager {
    private static final TBConfigManager sInstance = new TBConfigManager();

    public static TBConfigManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
    }
}
