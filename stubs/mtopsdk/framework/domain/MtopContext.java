// Stand-in for mtop's MtopContext (not served): everything one call carries through the filter chain.
package mtopsdk.framework.domain;

import anet.channel.request.Request;

import mtopsdk.mtop.common.MtopNetworkProp;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopStatistics;

public class MtopContext {

    public Mtop mtopInstance;
    public MtopBuilder mtopBuilder;
    public MtopRequest mtopRequest;
    public MtopNetworkProp property;
    public MtopResponse mtopResponse;
    public MtopStatistics stats;
    public String seqNo;
    /** The ANet request the before filters built; the one sent is what the interceptors made of it. */
    public Request networkRequest;
}
