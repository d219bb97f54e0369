// Stand-in for mtop's InnerFilterManagerImpl (not served): the default chain: build the request, send it, parse the answer.
package mtopsdk.framework.manager.impl;

import mtopsdk.framework.filter.after.ResponseParseAfterFilter;
import mtopsdk.framework.filter.before.NetworkRequestBuildBeforeFilter;
import mtopsdk.framework.filter.before.NetworkSendBeforeFilter;

/**
 * Subclasses add their own filters after these, so an added after filter sees the parsed response.
 */
public class InnerFilterManagerImpl extends AbstractFilterManager {

    public InnerFilterManagerImpl() {
        addBefore(new NetworkRequestBuildBeforeFilter());
        addBefore(new NetworkSendBeforeFilter());
        addAfter(new ResponseParseAfterFilter());
    }
}
