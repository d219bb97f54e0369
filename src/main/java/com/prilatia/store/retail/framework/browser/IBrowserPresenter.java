/*
 * Receives the page title that BrowserFragment's chrome client chooses for display.
 */
package com.prilatia.store.retail.framework.browser;

public interface IBrowserPresenter {
    void setTitle(final String title);
}
