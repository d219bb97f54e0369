// Stand-in for WindVane's performance monitor (not served): telemetry is off here.
package android.taobao.windvane.monitor;

public class WVMonitor {
    public static void init() {
    }
}
