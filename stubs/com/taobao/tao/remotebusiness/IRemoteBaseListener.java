// Stand-in for mtop's IRemoteBaseListener (not served): adds the system-error branch (gateway, network, client errors).
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.MtopResponse;

public interface IRemoteBaseListener extends IRemoteListener {

    void onSystemError(int requestType, MtopResponse response, Object requestContext);
}
