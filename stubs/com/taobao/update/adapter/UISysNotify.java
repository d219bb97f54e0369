// Stand-in for the update SDK's UI hook that the app implements (not served): the SDK asks the app to show an update notice.
package com.taobao.update.adapter;

public interface UISysNotify {
    /**
     * Called on the main thread when a newer version is available.
     * @param text the update's notes from the update service
     */
    void alertForConfirm(String text, UserAction userAction);
}
