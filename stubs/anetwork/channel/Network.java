// Stand-in for ANet's Network (not served): sends a request and waits for its response.
package anetwork.channel;

public interface Network {

    Response syncSend(Request request, Object context);
}
