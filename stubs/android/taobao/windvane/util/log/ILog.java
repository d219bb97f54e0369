// Stand-in for the WindVane SDK's pluggable logger interface (not served).
package android.taobao.windvane.util.log;

public interface ILog {
    void d(String tag, String msg);

    void d(String tag, String msg, Throwable e);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable e);

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable e);

    void v(String tag, String msg);

    void v(String tag, String msg, Throwable e);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable e);

    void log(int priority, String tag, String msg);

    boolean isLogLevelEnabled(int level);
}
