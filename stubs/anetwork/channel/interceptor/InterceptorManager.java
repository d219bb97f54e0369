// Stand-in for ANet's InterceptorManager (not served): the global ordered list every request passes through.
package anetwork.channel.interceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InterceptorManager {

    private static final List<Interceptor> INTERCEPTORS = new CopyOnWriteArrayList<Interceptor>();

    private InterceptorManager() {
    }

    public static void addInterceptor(Interceptor interceptor) {
        // the same interceptor added twice (e.g. an init job run again) still runs once
        if (interceptor != null && !INTERCEPTORS.contains(interceptor)) {
            INTERCEPTORS.add(interceptor);
        }
    }

    public static void removeInterceptor(Interceptor interceptor) {
        INTERCEPTORS.remove(interceptor);
    }

    public static boolean contains(Class<? extends Interceptor> type) {
        for (Interceptor interceptor : INTERCEPTORS) {
            if (type.isInstance(interceptor)) {
                return true;
            }
        }
        return false;
    }

    public static Interceptor getInterceptor(int index) {
        return INTERCEPTORS.get(index);
    }

    public static int getSize() {
        return INTERCEPTORS.size();
    }
}
