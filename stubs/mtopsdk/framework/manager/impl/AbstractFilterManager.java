// Stand-in for mtop's AbstractFilterManager (not served): runs before filters, then after filters, until one says STOP.
package mtopsdk.framework.manager.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.FilterResult;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;
import mtopsdk.framework.manager.FilterManager;

public abstract class AbstractFilterManager implements FilterManager {

    private static final String TAG = "mtopsdk.FilterManager";

    protected final List<IBeforeFilter> beforeFilters = new CopyOnWriteArrayList<IBeforeFilter>();
    protected final List<IAfterFilter> afterFilters = new CopyOnWriteArrayList<IAfterFilter>();

    @Override
    public void addBefore(IBeforeFilter filter) {
        beforeFilters.add(filter);
    }

    @Override
    public void addAfter(IAfterFilter filter) {
        afterFilters.add(filter);
    }

    @Override
    public void start(String filterName, MtopContext context) {
        boolean started = filterName == null;
        for (IBeforeFilter filter : beforeFilters) {
            if (!started) {
                started = filterName.equals(filter.getName());
                if (!started) {
                    continue;
                }
            }
            String result = filter.doBefore(context);
            if (FilterResult.STOP.equals(result)) {
                TBSdkLog.d(TAG, "stopped by " + filter.getName());
                return;
            }
        }
        // When no before filter stops, this runs the after filters at once on the same thread; in
        // mtop the after filters run later from the network callback when the answer arrives, not
        // from start.
        callback(null, context);
    }

    @Override
    public void callback(String filterName, MtopContext context) {
        boolean started = filterName == null;
        for (IAfterFilter filter : afterFilters) {
            if (!started) {
                started = filterName.equals(filter.getName());
                if (!started) {
                    continue;
                }
            }
            String result = filter.doAfter(context);
            if (FilterResult.STOP.equals(result)) {
                TBSdkLog.d(TAG, "stopped by " + filter.getName());
                return;
            }
        }
    }
}
