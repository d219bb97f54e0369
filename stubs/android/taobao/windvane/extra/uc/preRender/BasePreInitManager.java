// Stand-in for WindVane's pre-created web view pool (not served); nothing is pre-created here.
package android.taobao.windvane.extra.uc.preRender;

public class BasePreInitManager<T> {

    /** The view pre-created for this URL; none are, so null and the caller creates a fresh one. */
    public T getPreRender(String url, android.content.Context context, java.util.Map<String, String> options) {
        return null;
    }
}
