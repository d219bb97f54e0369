/*
 * Holds one request's description, filled by ServiceMethodParser from a service method's name, its
 * method annotations and its @Param arguments. toString renders every field as one string,
 * printing the trace array's elements through Arrays.toString.
 */
package com.prilatia.store.retail.android.cun.foundation.network.parser;

import java.util.Arrays;
import java.util.HashMap;

public class NetworkRequestParams {

    public String methodName;

    public String header;
    public String url;
    public String version;
    public String[] trace;


    public boolean needSession;
    public boolean needLogin;

    public HashMap<String,Object> requestParams;

    @Override
    public String toString() {
        return "NetworkRequestParams{" +
                "methodName='" + methodName + '\'' +
                ", header='" + header + '\'' +
                ", url='" + url + '\'' +
                ", version='" + version + '\'' +
                ", trace=" + Arrays.toString(trace) +
                ", needLogin=" + needLogin +
                ", needSession=" + needSession +
                ", requestParams=" + requestParams +
                '}';
    }
}
