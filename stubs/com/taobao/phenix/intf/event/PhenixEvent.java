// Stand-in for Phenix's event base class (not served).
package com.taobao.phenix.intf.event;

import com.taobao.phenix.intf.PhenixTicket;

public class PhenixEvent {

    private final PhenixTicket mTicket;
    private final String mUrl;

    public PhenixEvent(PhenixTicket ticket, String url) {
        mTicket = ticket;
        mUrl = url;
    }

    public PhenixTicket getTicket() {
        return mTicket;
    }

    public String getUrl() {
        return mUrl;
    }
}
