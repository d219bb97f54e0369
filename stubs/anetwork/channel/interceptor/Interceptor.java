// Stand-in for ANet's request Interceptor (not served): sees and may replace each request on its way out.
package anetwork.channel.interceptor;

import anet.channel.request.Request;

import java.util.concurrent.Future;

public interface Interceptor {

    Future intercept(Chain chain);

    interface Chain {

        Request request();

        Callback callback();

        Future proceed(Request request, Callback callback);
    }
}
