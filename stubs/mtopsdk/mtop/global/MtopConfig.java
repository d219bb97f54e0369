// Stand-in for mtop's MtopConfig (not served): per-instance settings, including the filter chain calls run through.
package mtopsdk.mtop.global;

import android.content.Context;

import mtopsdk.framework.manager.FilterManager;
import mtopsdk.framework.manager.impl.InnerFilterManagerImpl;
import mtopsdk.mtop.domain.EnvModeEnum;

public class MtopConfig {

    public final String instanceId;
    public Context context;
    public String ttid;
    public String utdid;
    public volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;
    /** Replaceable: the app puts its own manager (default chain plus its filters) here after init. */
    public volatile FilterManager filterManager = new InnerFilterManagerImpl();

    public MtopConfig(String instanceId) {
        this.instanceId = instanceId;
    }
}
