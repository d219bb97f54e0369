/*
 * Configures the uploader library at startup. It hands over the application context and picks an
 * environment slot from AppContext's env mode. It then registers the app key in that slot and
 * installs a dependency object built around the configured environment. The environment is set on
 * the object before it is wrapped in the dependency at the end of execute.
 */
package com.prilatia.store.retail.framework.init;

import com.uploader.export.UploaderGlobal;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl2;
import com.prilatia.store.retail.framework.AppContext;

import mtopsdk.mtop.domain.EnvModeEnum;

public class AUSInitJob extends AbsContextJob {


    @Override
    public String name() {
        return "AUSInitJob";
    }

    @Override
    public void execute(String s) {
        UploaderGlobal.setContext(getContext());
        UploaderEnvironmentImpl2 mUploaderEnv = new UploaderEnvironmentImpl2(
                getContext());
        int envMode = AppContext.getEnv();

        // 0-线上，1-预发，2-日常
        if (EnvModeEnum.PREPARE.getEnvMode() == envMode) {
            UploaderGlobal.putElement(0,
                    AppContext.getAppKey(EnvModeEnum.ONLINE));
            UploaderGlobal.putElement(1,
                    AppContext.getAppKey());
            mUploaderEnv.setEnvironment(1);
        } else if (EnvModeEnum.TEST.getEnvMode() == envMode) {
            UploaderGlobal.putElement(2,
                    AppContext.getAppKey());
            mUploaderEnv.setEnvironment(2);
        } else {
            UploaderGlobal.putElement(0,
                    AppContext.getAppKey());
            mUploaderEnv.setEnvironment(0);
        }

        UploaderGlobal.putDependency(new UploaderDependencyImpl(getContext(), mUploaderEnv));


    }
}
