// Stand-in for ANet's Header (not served): one request or response header.
package anetwork.channel;

public interface Header {

    String getName();

    String getValue();
}
