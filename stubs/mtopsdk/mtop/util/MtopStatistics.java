// Stand-in for mtop's MtopStatistics (not served): timings and trace id of one call.
package mtopsdk.mtop.util;

public class MtopStatistics {

    public String eagleEyeTraceId;
    public String pageUrl;
    public long startTime;
    public long endTime;
    public int retType;
    public String retCode;

    public void onStart() {
        startTime = System.currentTimeMillis();
    }

    public void onEnd() {
        endTime = System.currentTimeMillis();
    }

    public long getTotalTime() {
        return endTime >= startTime ? endTime - startTime : 0;
    }
}
