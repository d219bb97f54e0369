/*
 * Requests a signature for a content string and reformats the reply. The constructor puts the
 * content into a doSignature request. After the call completes, executeOver reads the result only
 * on success and passes it through processData. processData wraps each value in double quotes, and
 * the output is left in the public sign field for the caller to read.
 */
package com.prilatia.store.retail.android.jsbridge.alipay.mtop;

import android.os.Message;

import com.prilatia.store.retail.android.cun.foundation.network.BaseProxy;
import com.prilatia.store.retail.framework.utils.StringUtil;

public class AlipaySign extends BaseProxy.Param<CuntaomobileserverOpenapiClientServiceDoSignatureResponse> {

    /**
     * Stays null unless the call succeeded and both the response and its data were non-null.
     */
    public String sign;

    public AlipaySign(Message msg, String content) {
        super(msg);

        CuntaomobileserverOpenapiClientServiceDoSignatureRequest request = new CuntaomobileserverOpenapiClientServiceDoSignatureRequest();
        request.setContext(content);
        setRequest(request);
    }

    @Override
    public void executeOver() {
        // Any non-SUCCESS outcome returns early, which leaves sign untouched rather than clearing
        // it.
        BaseProxy.ResponseType type = getType();
        if (type != BaseProxy.ResponseType.SUCCESS) {
            return;
        }
        CuntaomobileserverOpenapiClientServiceDoSignatureResponse response = getResponse();
        if (response != null) {
            CuntaomobileserverOpenapiClientServiceDoSignatureResponseData responseData = response.getData();
            if (responseData != null) {
                sign = processData(responseData.result);
            }
        }
    }

    /**
     * Wraps every value of a "key=value&key=value" string in double quotes.
     */
    public String processData(String data) {
        if (StringUtil.isBlank(data)) {
            return data;
        }

        // String.split drops trailing empty pieces. So "a=1&" becomes "a=\"1\"" with no trailing
        // '&'. An input of only separators, such as "&&&", yields no pieces and returns "".
        String[] keyAndValues = data.split("&");
        if (keyAndValues == null) {
            return data;
        }

        StringBuilder sb = new StringBuilder();
        for (String keyAndValue : keyAndValues) {
            // Only the first '=' splits, so a value keeps its own '=' (such as base64 padding). A
            // pair with no '=' or an empty value is copied through unchanged.
            String[] split = keyAndValue.split("=", 2);
            if (split != null && split.length == 2 && split[1].length() > 0) {
                // A value that is already quoted on one side only gets the other quote added. For
                // example, "b=\"x" becomes "b=\"x\"".
                if (split[1].charAt(0) != '"') {
                    split[1] = "\"" + split[1];
                }
                if (split[1].charAt(split[1].length() - 1) != '"') {
                    split[1] = split[1] + "\"";
                }
                sb.append(split[0]);
                sb.append("=");
                sb.append(split[1]);
                sb.append("&");
            } else {
                sb.append(keyAndValue);
                sb.append("&");
            }
        }
        // Removes the '&' left after the last pair. For example, "a=1&b=2" builds
        // "a=\"1\"&b=\"2\"&" and returns it without the final '&'.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
