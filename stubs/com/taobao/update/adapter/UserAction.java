// Stand-in for the update SDK's answer to an update prompt (not served).
package com.taobao.update.adapter;

public interface UserAction {
    /** Version name of the offered update. */
    String getVersion();

    void onConfirm();

    void onCancel();
}
