// Stand-in for the Slide config SDK's pod result (not served).
package com.taobao.slide.model;

public class ResultDO {
    public String version;
    public String peaExtra;

    @Override
    public String toString() {
        return "ResultDO{version=" + version + ", peaExtra=" + peaExtra + "}";
    }
}
