// Stand-in for mtop's IBeforeFilter (not served): a step before the response exists; returns FilterResult.CONTINUE or STOP.
package mtopsdk.framework.filter;

import mtopsdk.framework.domain.MtopContext;

public interface IBeforeFilter extends IMtopFilter {

    String doBefore(MtopContext context);
}
