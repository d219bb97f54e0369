// Stand-in for mtop's RemoteBusiness (not served): MtopBusiness on the default (INNER) mtop instance.
package com.taobao.tao.remotebusiness;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;

public class RemoteBusiness extends MtopBusiness {

    protected RemoteBusiness(MtopRequest request, String ttid) {
        super(Mtop.instance(null, null, null), request, ttid);
    }

    public static RemoteBusiness build(MtopRequest request) {
        return new RemoteBusiness(request, null);
    }

    public static RemoteBusiness build(MtopRequest request, String ttid) {
        return new RemoteBusiness(request, ttid);
    }

    public static RemoteBusiness build(IMTOPDataObject inputDo) {
        return new RemoteBusiness(MtopConvert.inputDoToMtopRequest(inputDo), null);
    }

    public static RemoteBusiness build(IMTOPDataObject inputDo, String ttid) {
        return new RemoteBusiness(MtopConvert.inputDoToMtopRequest(inputDo), ttid);
    }
}
