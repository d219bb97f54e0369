// Stand-in for the update SDK's data-source channel (not served).
package com.taobao.update.datasource;

import com.taobao.update.datasource.data.UpdateDataListener;

public interface IUpdater {
    void dispatchUpdate(String from, boolean manual, String data, String... extra);

    void registerDataListener(UpdateDataListener listener);

    void unRegisterDataListener(UpdateDataListener listener);

    String from();
}
