/*
 * Message pairing a clicked URL with its link type; url is final and marked non-null, while
 * linkType stays public and can change after construction.
 */
package com.prilatia.store.retail.android.cun.ann.event;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.cun.ann.widget.BetterLinkMovementMethod;

public class SynchysisTextUrlClickMessage {
    @NonNull
    public final String url;

    public BetterLinkMovementMethod.LinkType linkType;

    public SynchysisTextUrlClickMessage(@NonNull String url, BetterLinkMovementMethod.LinkType type) {
        this.url = url;
        this.linkType = type;
    }
}
