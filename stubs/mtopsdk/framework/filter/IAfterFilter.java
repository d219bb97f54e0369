// Stand-in for mtop's IAfterFilter (not served): a step after the response exists; returns FilterResult.CONTINUE or STOP.
package mtopsdk.framework.filter;

import mtopsdk.framework.domain.MtopContext;

public interface IAfterFilter extends IMtopFilter {

    String doAfter(MtopContext context);
}
