// Stand-in for WMRouter's UriCallback (not served): a handler or interceptor passes the request on or completes it.
package com.sankuai.waimai.router.core;

public interface UriCallback {
    void onNext();

    void onComplete(int resultCode);
}
