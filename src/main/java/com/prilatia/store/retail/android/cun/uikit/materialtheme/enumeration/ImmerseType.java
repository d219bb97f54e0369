package com.prilatia.store.retail.android.cun.uikit.materialtheme.enumeration;

/**
 * Immerse type.
 */
public enum ImmerseType {
    /**
     * notch screen + status bar + nav bar, status bar = status bar height + notch, nav bar.
     */
    NSB_NNB,
    /**
     * trans layout + status bar + nav bar, status bar = status bar height + notch, nav bar.
     */
    TLSB_NNB,
    /**
     * trans layout + status bar + nav bar, status bar = 0, nav bar.
     */
    TLSB_NNB_FC,
    /**
     * trans layout + status bar + nav bar, status bar all region, nav bar.
     */
    TLSB_NNB_FC_AR,
    /**
     * trans layout + status bar + nav bar, status bar = status bar height + notch, trans layout + nav bar.
     */
    TLSB_TLNB,
    /**
     * trans layout + status bar + nav bar, status bar = 0, trans layout + nav bar.
     */
    TLSB_TLNB_FC,

    /**
     * translucent + status bar + nav bar, status bar = status bar height + notch, nav bar.
     */
    TPSB_NNB,
    /**
     * translucent + status bar + nav bar, status bar = 0, nav bar.
     */
    TPSB_NNB_FC,
    /**
     * translucent + status bar + nav bar, status bar all region, nav bar.
     */
    TPSB_NNB_FC_AR,
    /**
     * translucent + status bar + nav bar, status bar = status bar height + notch, trans layout + nav bar.
     */
    TPSB_TLNB,
    /**
     * translucent + status bar + nav bar, status bar = 0, trans layout + nav bar.
     */
    TPSB_TLNB_FC
}
