// Stand-in for mtop's Mtop client instance (not served): environment, device and session of the calls it builds.
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.gateway.MtopGateway;
import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.global.MtopConfig;

/**
 * One instance per id (null means INNER), made on first use and ready at once. The session is
 * what the sign-in side registers with registerSessionInfo; calls that need a session carry it
 * as x-sid / x-uid headers.
 */
public class Mtop {

    public static final class Id {
        public static final String INNER = "INNER";
        public static final String OPEN = "OPEN";

        private Id() {
        }
    }

    private static final Map<String, Mtop> INSTANCES = new ConcurrentHashMap<String, Mtop>();
    private static volatile Context lastContext;

    private final String instanceId;
    private final MtopConfig mtopConfig;
    private volatile String sid;
    private volatile String userId;

    private Mtop(String instanceId, Context context, String ttid) {
        this.instanceId = instanceId;
        this.mtopConfig = new MtopConfig(instanceId);
        this.mtopConfig.context = context;
        this.mtopConfig.ttid = ttid;
    }

    public static Mtop instance(Context context) {
        return instance(null, context, null);
    }

    public static Mtop instance(String instanceId, Context context) {
        return instance(instanceId, context, null);
    }

    public static Mtop instance(String instanceId, Context context, String ttid) {
        String id = instanceId == null ? Id.INNER : instanceId;
        Context appContext = context == null ? lastContext : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (appContext != null) {
            lastContext = appContext;
        }
        Mtop mtop;
        synchronized (INSTANCES) {
            mtop = INSTANCES.get(id);
            if (mtop == null) {
                mtop = new Mtop(id, appContext, ttid);
                INSTANCES.put(id, mtop);
            }
        }
        // the latest application wins (a test runner makes a new one per test)
        if (appContext != null) {
            mtop.mtopConfig.context = appContext;
        }
        if (ttid != null && !ttid.isEmpty()) {
            mtop.mtopConfig.ttid = ttid;
        }
        MtopGateway.install(mtop.mtopConfig.context);
        return mtop;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public MtopConfig getMtopConfig() {
        return mtopConfig;
    }

    /**
     * Always true in this stub, so callers never wait, unlike the library's version, which reports
     * whether the instance has finished initializing.
     */
    public boolean checkMtopSDKInit() {
        return true;
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        if (envMode != null) {
            mtopConfig.envMode = envMode;
        }
        return this;
    }

    public EnvModeEnum getEnvMode() {
        return mtopConfig.envMode;
    }

    public Mtop registerUtdid(String utdid) {
        mtopConfig.utdid = utdid;
        return this;
    }

    public String getUtdid() {
        return mtopConfig.utdid;
    }

    public String getTtid() {
        return mtopConfig.ttid;
    }

    public Mtop registerTtid(String ttid) {
        mtopConfig.ttid = ttid;
        return this;
    }

    public Mtop registerSessionInfo(String sid, String userId) {
        this.sid = sid;
        this.userId = userId;
        return this;
    }

    public Mtop logout() {
        this.sid = null;
        this.userId = null;
        return this;
    }

    public String getSid() {
        return sid;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSessionValid() {
        return sid != null && !sid.isEmpty();
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }

    public MtopBuilder build(IMTOPDataObject inputDo, String ttid) {
        return new MtopBuilder(this, inputDo, ttid);
    }
}
