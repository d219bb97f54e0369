// Stand-in for ANet's immutable Request (not served): url, method, headers and body; changed only through newBuilder().
package anet.channel.request;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

    public static final class Method {
        public static final String GET = "GET";
        public static final String POST = "POST";
        public static final String HEAD = "HEAD";
        public static final String PUT = "PUT";
        public static final String DELETE = "DELETE";

        private Method() {
        }
    }

    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final byte[] body;
    private final String charset;
    private final int connectTimeout;
    private final int readTimeout;
    private final String bizId;

    private Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = Collections.unmodifiableMap(new LinkedHashMap<String, String>(builder.headers));
        this.body = builder.body;
        this.charset = builder.charset;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.bizId = builder.bizId;
    }

    public String getUrlString() {
        return url;
    }

    public URL getUrl() {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public String getHost() {
        URL parsed = getUrl();
        return parsed == null ? null : parsed.getHost();
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBodyBytes() {
        return body;
    }

    public String getContentEncoding() {
        return charset;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getBizId() {
        return bizId;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.url = url;
        builder.method = method;
        builder.headers.putAll(headers);
        builder.body = body;
        builder.charset = charset;
        builder.connectTimeout = connectTimeout;
        builder.readTimeout = readTimeout;
        builder.bizId = bizId;
        return builder;
    }

    @Override
    public String toString() {
        return method + " " + url + " " + headers;
    }

    public static class Builder {
        private String url;
        private String method = Method.GET;
        private final Map<String, String> headers = new LinkedHashMap<String, String>();
        private byte[] body;
        private String charset = "UTF-8";
        private int connectTimeout = 10000;
        private int readTimeout = 10000;
        private String bizId;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(String method) {
            if (method != null && !method.isEmpty()) {
                this.method = method.toUpperCase(java.util.Locale.US);
            }
            return this;
        }

        public Builder addHeader(String name, String value) {
            if (name != null && value != null) {
                headers.put(name, value);
            }
            return this;
        }

        public Builder setHeaders(Map<String, String> headers) {
            this.headers.clear();
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public Builder removeHeader(String name) {
            headers.remove(name);
            return this;
        }

        public Builder setBody(byte[] body) {
            this.body = body;
            return this;
        }

        public Builder setCharset(String charset) {
            this.charset = charset;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setBizId(String bizId) {
            this.bizId = bizId;
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalArgumentException("url is null");
            }
            return new Request(this);
        }
    }
}
