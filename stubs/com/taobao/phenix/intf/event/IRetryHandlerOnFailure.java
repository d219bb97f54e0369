// Stand-in for Phenix's retry hook (not served): after a failure the app may give another URL to load.
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixCreator;

public interface IRetryHandlerOnFailure {

    /** @return the URL to try instead, or null to report the failure */
    String getRetryUrl(PhenixCreator creator, Throwable throwable);
}
