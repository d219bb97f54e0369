// Stand-in for mtop's MtopAccountSiteUtils (not served): which mtop instance serves which account site.
package mtopsdk.mtop.intf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps each instance id's site in one process-wide static map, in this stub.
 */
public final class MtopAccountSiteUtils {

    private static final Map<String, String> SITE_BY_INSTANCE = new ConcurrentHashMap<String, String>();

    private MtopAccountSiteUtils() {
    }

    public static void bindInstanceId(String instanceId, String site) {
        if (instanceId != null && site != null) {
            SITE_BY_INSTANCE.put(instanceId, site);
        }
    }

    public static String getSite(String instanceId) {
        return SITE_BY_INSTANCE.get(MtopSetting.key(instanceId));
    }

    public static String getInstanceId(String site) {
        for (Map.Entry<String, String> entry : SITE_BY_INSTANCE.entrySet()) {
            if (entry.getValue().equals(site)) {
                return entry.getKey();
            }
        }
        return null;
    }
}
