// Stand-in for the WindVane SDK's bridge result (not served): a "ret" code plus data, sent as JSON.
package android.taobao.windvane.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class WVResult {
    public static final String SUCCESS = "HY_SUCCESS";
    public static final String FAIL = "HY_FAILED";
    public static final String NO_METHOD = "HY_NO_HANDLER";
    public static final String PARAM_ERR = "HY_PARAM_ERR";

    /** Shared instances: whatever a caller adds to them stays there for every later user. */
    public static final WVResult RET_SUCCESS = new WVResult(SUCCESS);
    public static final WVResult RET_FAIL = new WVResult(FAIL);
    public static final WVResult RET_NO_METHOD = new WVResult(NO_METHOD);
    public static final WVResult RET_PARAM_ERR = new WVResult(PARAM_ERR);

    private String ret;
    private JSONObject data = new JSONObject();

    public WVResult() {
    }

    public WVResult(String ret) {
        this.ret = ret;
    }

    public void setResult(String ret) {
        this.ret = ret;
    }

    public String getResult() {
        return ret;
    }

    public void setSuccess() {
        this.ret = SUCCESS;
    }

    public boolean hasResult() {
        return ret != null;
    }

    public void setData(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public void addData(String key, String value) {
        put(key, value);
    }

    public void addData(String key, JSONObject value) {
        put(key, value);
    }

    public void addData(String key, JSONArray value) {
        put(key, value);
    }

    public void addData(String key, Object value) {
        put(key, value);
    }

    private void put(String key, Object value) {
        try {
            // maps and lists (fastjson objects included) become org.json values so they serialise as JSON
            data.put(key, value instanceof String ? value : JSONObject.wrap(value));
        } catch (JSONException ignore) {
        }
    }

    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put("ret", ret == null ? FAIL : ret);
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                json.put(key, data.get(key));
            }
        } catch (JSONException ignore) {
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return toJsonString();
    }
}
