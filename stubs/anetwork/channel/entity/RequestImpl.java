// Stand-in for ANet's RequestImpl (not served): a mutable request, GET by default.
package anetwork.channel.entity;

import anetwork.channel.Header;
import anetwork.channel.Request;

import java.util.ArrayList;
import java.util.List;

public class RequestImpl implements Request {

    private final String url;
    private String method = "GET";
    private final List<Header> headers = new ArrayList<Header>();
    private byte[] body;
    private int connectTimeout = 10000;
    private int readTimeout = 10000;

    public RequestImpl(String url) {
        this.url = url;
    }

    @Override
    public String getUrlString() {
        return url;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public List<Header> getHeaders() {
        return headers;
    }

    @Override
    public void setHeaders(List<Header> headers) {
        this.headers.clear();
        if (headers != null) {
            this.headers.addAll(headers);
        }
    }

    @Override
    public void addHeader(final String name, final String value) {
        headers.add(new Header() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getValue() {
                return value;
            }
        });
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public void setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }

    @Override
    public void setReadTimeout(int timeout) {
        this.readTimeout = timeout;
    }
}
