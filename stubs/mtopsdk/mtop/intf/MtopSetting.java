// Stand-in for mtop's MtopSetting (not served): app-wide values the client puts on every request, per instance.
package mtopsdk.mtop.intf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MtopSetting {

    private static final Map<String, String> APP_VERSION = new ConcurrentHashMap<String, String>();
    private static final Map<String, int[]> APP_KEY_INDEX = new ConcurrentHashMap<String, int[]>();

    private MtopSetting() {
    }

    static String key(String instanceId) {
        return instanceId == null ? Mtop.Id.INNER : instanceId;
    }

    public static void setAppVersion(String instanceId, String appVersion) {
        if (appVersion != null) {
            APP_VERSION.put(key(instanceId), appVersion);
        }
    }

    public static String getAppVersion(String instanceId) {
        return APP_VERSION.get(key(instanceId));
    }

    public static void setAppKeyIndex(String instanceId, int onlineIndex, int dailyIndex) {
        APP_KEY_INDEX.put(key(instanceId), new int[]{onlineIndex, dailyIndex});
    }

    /** {online index, daily index}, or null when never set. */
    public static int[] getAppKeyIndex(String instanceId) {
        return APP_KEY_INDEX.get(key(instanceId));
    }
}
