// Stand-in for Phenix's success event (not served): carries the decoded image.
package com.taobao.phenix.intf.event;

import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.intf.PhenixTicket;

public class SuccPhenixEvent extends PhenixEvent {

    private final BitmapDrawable mDrawable;
    private final boolean mIntermediate;

    public SuccPhenixEvent(PhenixTicket ticket, String url, BitmapDrawable drawable, boolean intermediate) {
        super(ticket, url);
        mDrawable = drawable;
        mIntermediate = intermediate;
    }

    public BitmapDrawable getDrawable() {
        return mDrawable;
    }

    public boolean isIntermediate() {
        return mIntermediate;
    }
}
