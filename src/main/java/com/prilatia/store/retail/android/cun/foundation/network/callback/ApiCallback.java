package com.prilatia.store.retail.android.cun.foundation.network.callback;

/**
 * Api callback 
 */
public interface ApiCallback {}
