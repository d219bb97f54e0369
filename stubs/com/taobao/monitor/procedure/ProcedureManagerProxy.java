// Stand-in for the APM procedure manager (not served): page performance is not measured here, so every page gets the not-alive procedure.
package com.taobao.monitor.procedure;

import androidx.fragment.app.Fragment;

public class ProcedureManagerProxy {
    public static final ProcedureManagerProxy PROXY = new ProcedureManagerProxy();

    public IProcedure getFragmentProcedure(Fragment fragment) {
        return IProcedure.DEFAULT;
    }

    public IProcedure getCurrentActivityProcedure() {
        return IProcedure.DEFAULT;
    }

    private ProcedureManagerProxy() {
    }
}
