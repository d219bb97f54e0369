// Stand-in for Phenix's failure event (not served): carries the cause.
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

public class FailPhenixEvent extends PhenixEvent {

    private final Throwable mThrowable;

    public FailPhenixEvent(PhenixTicket ticket, String url, Throwable throwable) {
        super(ticket, url);
        mThrowable = throwable;
    }

    public Throwable getThrowable() {
        return mThrowable;
    }
}
