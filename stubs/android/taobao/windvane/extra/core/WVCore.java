// Stand-in for WindVane's web core switch (not served): the UC core is never available here.
package android.taobao.windvane.extra.core;

public class WVCore {
    private static final WVCore sInstance = new WVCore();

    public static WVCore getInstance() {
        return sInstance;
    }

    public boolean isUCSupport() {
        return false;
    }
}
