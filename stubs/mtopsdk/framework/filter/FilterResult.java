// Stand-in for mtop's filter results (not served): go on with the next filter, or stop the chain.
package mtopsdk.framework.filter;

public final class FilterResult {

    public static final String CONTINUE = "CONTINUE";
    public static final String STOP = "STOP";

    private FilterResult() {
    }
}
