// Stand-in for mtop's MtopResponse (not served): HTTP result plus the parsed envelope (ret code/message, data JSON).
package mtopsdk.mtop.domain;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ErrorConstant;

public class MtopResponse implements Serializable {

    private String api;
    private String v;
    private String[] ret;
    private String retCode;
    private String retMsg;
    private byte[] bytedata;
    private transient JSONObject dataJsonObject;
    private int responseCode;
    private Map<String, List<String>> headerFields;

    public MtopResponse() {
    }

    public MtopResponse(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    /**
     * Reads api, v, ret and data from the body. The first ret entry, "CODE::message", gives retCode
     * and retMsg; a body that is empty or not JSON becomes a client error code.
     */
    public void parseJsonByte() {
        if (bytedata == null || bytedata.length == 0) {
            retCode = ErrorConstant.ERRCODE_JSONDATA_BLANK;
            retMsg = ErrorConstant.ERRMSG_JSONDATA_BLANK;
            return;
        }
        try {
            JSONObject envelope = new JSONObject(new String(bytedata, StandardCharsets.UTF_8));
            if (api == null) {
                api = envelope.optString("api", null);
            }
            if (v == null) {
                v = envelope.optString("v", null);
            }
            org.json.JSONArray retArray = envelope.optJSONArray("ret");
            if (retArray != null) {
                ret = new String[retArray.length()];
                for (int i = 0; i < retArray.length(); i++) {
                    ret[i] = retArray.optString(i);
                }
            }
            if (ret != null && ret.length > 0) {
                String first = ret[0];
                int split = first.indexOf("::");
                retCode = split >= 0 ? first.substring(0, split) : first;
                retMsg = split >= 0 ? first.substring(split + 2) : "";
            } else {
                retCode = ErrorConstant.ERRCODE_JSONDATA_PARSE_ERROR;
                retMsg = ErrorConstant.ERRMSG_JSONDATA_PARSE_ERROR;
            }
            dataJsonObject = envelope.optJSONObject("data");
        } catch (JSONException e) {
            retCode = ErrorConstant.ERRCODE_JSONDATA_PARSE_ERROR;
            retMsg = ErrorConstant.ERRMSG_JSONDATA_PARSE_ERROR;
        }
    }

    public boolean isApiSuccess() {
        return ErrorConstant.isSuccess(retCode) && bytedata != null;
    }

    public boolean isSessionInvalid() {
        return ErrorConstant.isSessionInvalid(retCode);
    }

    public boolean isSystemError() {
        return ErrorConstant.isSystemError(retCode);
    }

    public boolean isNetworkError() {
        return ErrorConstant.isNetworkError(retCode);
    }

    public boolean isExpiredRequest() {
        return ErrorConstant.isExpiredRequest(retCode);
    }

    public boolean is41XResult() {
        return ErrorConstant.ERRCODE_API_41X_ANTI_ATTACK.equals(retCode) || (responseCode >= 410 && responseCode <= 419);
    }

    public boolean isApiLockedResult() {
        return ErrorConstant.ERRCODE_API_FLOW_LIMIT_LOCKED.equals(retCode) || responseCode == 420;
    }

    public boolean isMtopSdkError() {
        return ErrorConstant.isMtopSdkError(retCode);
    }

    public boolean isMtopServerError() {
        return ErrorConstant.isSystemError(retCode);
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String[] getRet() {
        return ret;
    }

    public void setRet(String[] ret) {
        this.ret = ret;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public void setDataJsonObject(JSONObject dataJsonObject) {
        this.dataJsonObject = dataJsonObject;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    public String getFullKey() {
        return api + "$" + v;
    }

    @Override
    public String toString() {
        return "MtopResponse[api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg
                + ", responseCode=" + responseCode + "]";
    }
}
