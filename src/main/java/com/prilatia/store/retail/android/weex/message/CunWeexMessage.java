/*
 * Pairs an event name with its parameters. The constructor is where input params are taken in, and
 * both fields stay public and writable.
 */
package com.prilatia.store.retail.android.weex.message;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;

/**
 * EventBus message that CunWeexMessageTransmit fires as a global event in every Weex page and
 * WindVane page. Params are a JSON object and never null, because the transmitter hands their
 * toString to WindVane as the event's JSON.
 */
@Keep
public class CunWeexMessage implements Serializable {
    public String event;
    public JSONObject params;

    public CunWeexMessage(String event, Map<String, Object> params) {
        this.event = event;
        // A null map becomes an empty JSONObject, so a message built here always has params to
        // turn into JSON.
        this.params = params == null ? new JSONObject() : new JSONObject(params);
    }

    public String getEvent() {
        return event;
    }

    public JSONObject getParams() {
        return params;
    }
}
