// Stand-in for mtop's response checking step (not served): HTTP code and body into retCode, retMsg and data.
package mtopsdk.framework.filter.after;

import java.util.List;
import java.util.Map;

import mtopsdk.framework.domain.MtopContext;
import mtopsdk.framework.filter.FilterResult;
import mtopsdk.framework.filter.IAfterFilter;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

public class ResponseParseAfterFilter implements IAfterFilter {

    @Override
    public String doAfter(MtopContext context) {
        MtopResponse response = context.mtopResponse;
        context.stats.onEnd();
        if (response == null || response.getRetCode() != null) {
            // already decided before the answer (illegal request, no network)
            return FilterResult.CONTINUE;
        }
        int code = response.getResponseCode();
        if (code >= 410 && code <= 419) {
            response.setRetCode(ErrorConstant.ERRCODE_API_41X_ANTI_ATTACK);
            response.setRetMsg(ErrorConstant.ERRMSG_API_41X_ANTI_ATTACK);
        } else if (code == 420) {
            response.setRetCode(ErrorConstant.ERRCODE_API_FLOW_LIMIT_LOCKED);
            response.setRetMsg(ErrorConstant.ERRMSG_API_FLOW_LIMIT_LOCKED);
        } else if (code != 200) {
            response.setRetCode(ErrorConstant.ERRCODE_NETWORK_ERROR);
            response.setRetMsg(ErrorConstant.ERRMSG_NETWORK_ERROR + " (" + code + ")");
        } else {
            response.parseJsonByte();
        }
        context.stats.retCode = response.getRetCode();
        context.stats.eagleEyeTraceId = header(response.getHeaderFields(), "eagleeye-traceid");
        return FilterResult.CONTINUE;
    }

    private static String header(Map<String, List<String>> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey()) && entry.getValue() != null && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return "mtopsdk.ResponseParseAfterFilter";
    }
}
