/*
 * Builds on the inner filter manager by passing a TraceAfterFilter to the inherited addAfter.
 */
package com.prilatia.store.retail.framework.mtop

import mtopsdk.framework.manager.impl.InnerFilterManagerImpl

/**
 * mtop的过滤器
 */
class YpMtopFilterManager : InnerFilterManagerImpl() {

    init {
        // Runs for each new instance, after the superclass constructor.
        addAfter(TraceAfterFilter())
    }
}
