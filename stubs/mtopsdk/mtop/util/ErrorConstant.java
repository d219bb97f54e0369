// Stand-in for mtop's ErrorConstant (not served): the ret codes the client produces and their classes.
package mtopsdk.mtop.util;

import java.util.HashMap;
import java.util.Map;

/**
 * FAIL_SYS_* codes come from the gateway (system errors), ANDROID_SYS_* codes from the client itself
 * (SDK errors). Each code also has a number, shown to users next to a common message.
 */
public final class ErrorConstant {

    /**
     * In this stub, code and message strings and prefix-based checks sit beside a static table
     * that gives each listed code a fixed negative number.
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String ERRCODE_SUCCESS = SUCCESS;

    public static final String ERRCODE_NO_NETWORK = "ANDROID_SYS_NO_NETWORK";
    public static final String ERRMSG_NO_NETWORK = "网络竟然崩溃了";
    public static final String ERRCODE_NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String ERRMSG_NETWORK_ERROR = "网络错误";
    public static final String ERRCODE_JSONDATA_BLANK = "ANDROID_SYS_JSONDATA_BLANK";
    public static final String ERRMSG_JSONDATA_BLANK = "返回JSONDATA为空";
    public static final String ERRCODE_JSONDATA_PARSE_ERROR = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
    public static final String ERRMSG_JSONDATA_PARSE_ERROR = "解析JSONDATA错误";
    public static final String ERRCODE_MTOPCONTEXT_INIT_ERROR = "ANDROID_SYS_MTOPCONTEXT_INIT_ERROR";
    public static final String ERRMSG_MTOPCONTEXT_INIT_ERROR = "MTOPCONTEXT初始化错误";
    public static final String ERRCODE_MTOP_APICALL_ASYNC_TIMEOUT = "ANDROID_SYS_MTOP_APICALL_ASYNC_TIMEOUT";
    public static final String ERRMSG_MTOP_APICALL_ASYNC_TIMEOUT = "MTOP异步调用超时";
    public static final String ERRCODE_API_41X_ANTI_ATTACK = "ANDROID_SYS_API_41X_ANTI_ATTACK";
    public static final String ERRMSG_API_41X_ANTI_ATTACK = "哎哟喂,被挤爆啦,请稍后重试";
    public static final String ERRCODE_API_FLOW_LIMIT_LOCKED = "ANDROID_SYS_API_FLOW_LIMIT_LOCKED";
    public static final String ERRMSG_API_FLOW_LIMIT_LOCKED = "哎哟喂,被挤爆啦,请稍后重试";
    public static final String ERRCODE_ILLEGAL_REQUEST = "ANDROID_SYS_MTOPPROXYBASE_INIT_ERROR";
    public static final String ERRMSG_ILLEGAL_REQUEST = "请求参数不合法";

    public static final String ERRCODE_FAIL_SYS_SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";
    public static final String ERRCODE_ERR_SID_INVALID = "ERR_SID_INVALID";
    public static final String ERRCODE_FAIL_SYS_REQUEST_EXPIRED = "FAIL_SYS_REQUEST_EXPIRED";
    public static final String ERRCODE_FAIL_SYS_API_NOT_FOUNDED = "FAIL_SYS_API_NOT_FOUNDED";
    public static final String ERRMSG_FAIL_SYS_API_NOT_FOUNDED = "API不存在";
    public static final String ERRCODE_FAIL_SYS_SERVICE_INNER_FAULT = "FAIL_SYS_SERVICE_INNER_FAULT";

    private static final Map<String, Integer> INT_CODES = new HashMap<String, Integer>();

    static {
        String[] codes = {ERRCODE_NO_NETWORK, ERRCODE_NETWORK_ERROR, ERRCODE_JSONDATA_BLANK,
                ERRCODE_JSONDATA_PARSE_ERROR, ERRCODE_MTOPCONTEXT_INIT_ERROR, ERRCODE_MTOP_APICALL_ASYNC_TIMEOUT,
                ERRCODE_API_41X_ANTI_ATTACK, ERRCODE_API_FLOW_LIMIT_LOCKED, ERRCODE_ILLEGAL_REQUEST,
                ERRCODE_FAIL_SYS_SESSION_EXPIRED, ERRCODE_ERR_SID_INVALID, ERRCODE_FAIL_SYS_REQUEST_EXPIRED,
                ERRCODE_FAIL_SYS_API_NOT_FOUNDED, ERRCODE_FAIL_SYS_SERVICE_INNER_FAULT};
        // client errors count from -2001, gateway errors from -3001, in the order above
        int client = -2001;
        int gateway = -3001;
        for (String code : codes) {
            // ERRCODE_MTOPCONTEXT_INIT_ERROR, the fifth ANDROID_SYS_ code, gets -2005.
            // ERR_SID_INVALID lacks that prefix, so it takes the gateway number -3002, even though
            // isSystemError returns false for it.
            INT_CODES.put(code, code.startsWith("ANDROID_SYS_") ? client-- : gateway--);
        }
    }

    private ErrorConstant() {
    }

    public static boolean isSuccess(String retCode) {
        return SUCCESS.equals(retCode);
    }

    public static boolean isSystemError(String retCode) {
        return retCode != null && retCode.startsWith("FAIL_SYS_");
    }

    public static boolean isMtopSdkError(String retCode) {
        return retCode != null && retCode.startsWith("ANDROID_SYS_");
    }

    public static boolean isSessionInvalid(String retCode) {
        return ERRCODE_FAIL_SYS_SESSION_EXPIRED.equals(retCode) || ERRCODE_ERR_SID_INVALID.equals(retCode);
    }

    public static boolean isNetworkError(String retCode) {
        return ERRCODE_NO_NETWORK.equals(retCode) || ERRCODE_NETWORK_ERROR.equals(retCode);
    }

    public static boolean isExpiredRequest(String retCode) {
        return ERRCODE_FAIL_SYS_REQUEST_EXPIRED.equals(retCode);
    }

    /** A number for the code: fixed for the known codes, 0 for success, -1 for anything else. */
    public static int getIntErrCodeByStrErrorCode(String retCode) {
        if (retCode == null || SUCCESS.equals(retCode)) {
            return 0;
        }
        Integer value = INT_CODES.get(retCode);
        return value == null ? -1 : value;
    }
}
