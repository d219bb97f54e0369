// Stand-in for mtop's filter base (not served): a named step of the call chain.
package mtopsdk.framework.filter;

public interface IMtopFilter {

    String getName();
}
