// Stand-in for mtop's NetworkConverterUtils (not served): URL-encoded query strings from a map.
package mtopsdk.mtop.protocol.converter.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class NetworkConverterUtils {

    private NetworkConverterUtils() {
    }

    /** "a=1&b=x%26y"; entries with a null key or value are left out; null for an empty or null map. */
    public static String createParamQueryStr(Map<String, String> params, String charset) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            try {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), charset == null ? "utf-8" : charset))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), charset == null ? "utf-8" : charset));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return query.toString();
    }
}
