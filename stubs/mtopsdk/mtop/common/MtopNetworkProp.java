// Stand-in for mtop's MtopNetworkProp (not served): how one call is sent (method, protocol, timeouts, extra headers).
package mtopsdk.mtop.common;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.ProtocolEnum;

public class MtopNetworkProp {

    public MethodEnum method = MethodEnum.GET;
    public ProtocolEnum protocol = ProtocolEnum.HTTPSECURE;
    public int connTimeout = 10000;
    public int socketTimeout = 15000;
    public Map<String, String> requestHeaders = new HashMap<String, String>();
    public String ttid;
    public boolean wuaFlag;
    public int reqSource;
    public String pageUrl;
}
