// Stand-in for mtop's FilterManager (not served): the ordered before/after filters a call runs through.
package mtopsdk.framework.manager;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.framework.filter.IBeforeFilter;

public interface FilterManager {

    void addBefore(IBeforeFilter filter);

    void addAfter(IAfterFilter filter);

    /** Runs the before filters from the named one (null: the first), then the after filters. */
    void start(String filterName, MtopContext context);

    /** Runs the after filters from the named one (null: the first). */
    void callback(String filterName, MtopContext context);
}
