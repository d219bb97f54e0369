// Stand-in for ANet's public Request interface (not served): what a caller fills before Network.syncSend.
package anetwork.channel;

import java.util.List;

public interface Request {

    String getUrlString();

    String getMethod();

    void setMethod(String method);

    List<Header> getHeaders();

    void setHeaders(List<Header> headers);

    void addHeader(String name, String value);

    byte[] getBody();

    void setBody(byte[] body);

    int getConnectTimeout();

    void setConnectTimeout(int timeout);

    int getReadTimeout();

    void setReadTimeout(int timeout);
}
