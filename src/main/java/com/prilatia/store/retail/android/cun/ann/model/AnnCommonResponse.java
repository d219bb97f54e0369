/*
 * Response wrapper whose data string holds JSON; getJSONObject parses it, reads the result member
 * as a string and parses that string again.
 */
package com.prilatia.store.retail.android.cun.ann.model;

import androidx.annotation.Keep;

import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.StringUtil;

import mtopsdk.mtop.domain.BaseOutDo;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class AnnCommonResponse extends BaseOutDo {
    private String data;

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Returns null when result is missing or blank or either parse fails, logging only parse
     * errors; data whose result is the string {"a":1} yields the object {"a":1}.
     */
    public JSONObject getJSONObject() {
        try {
            JSONObject dataJson = new JSONObject(data);
            if (dataJson.has("result")) {
                String result = dataJson.getString("result");
                if (StringUtil.isNotBlank(result)) {
                    return new JSONObject(result);
                }
            }
        } catch (JSONException exception) {
            Logger.log(exception);
        }
        return null;
    }
}
