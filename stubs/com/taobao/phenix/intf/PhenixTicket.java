// Stand-in for Phenix's request ticket (not served): lets a caller cancel a pending load.
package com.taobao.phenix.intf;

public class PhenixTicket {

    private final String mUrl;
    private volatile boolean mCancelled;
    private volatile boolean mDone;

    PhenixTicket(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /** @return true if the load was still pending and will not report any more */
    public boolean cancel() {
        boolean pending = !mDone && !mCancelled;
        mCancelled = true;
        return pending;
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    public boolean isDone() {
        return mDone;
    }

    void setDone() {
        mDone = true;
    }
}
