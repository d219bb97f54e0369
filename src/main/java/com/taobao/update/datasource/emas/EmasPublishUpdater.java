/*
 * Receives publish responses through the inner callback, turns the whole response object into a
 * JSON string, and sends it to every registered data listener, tagged with the EMAS publish source
 * and marked as manual. Register and unregister change the shared listener list while holding a
 * lock on that list. Dispatch loops over a copy of the list. The handler passed to the constructor
 * is only stored.
 */
package com.taobao.update.datasource.emas;

import android.os.Handler;

import com.alibaba.emas.publish.EmasPublishCallback;
import com.alibaba.emas.publish.channel.mtop.PublishMtopUpdateInfo;
import com.alibaba.emas.publish.channel.slide.PublishSlideUpdateInfo;
import com.alibaba.fastjson.JSON;
import com.taobao.update.datasource.IUpdater;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.data.UpdateDataListener;
import com.taobao.update.datasource.logger.Log;
import com.taobao.update.datasource.logger.LoggerWrapper;

import java.util.ArrayList;
import java.util.List;

public class EmasPublishUpdater implements IUpdater {

    public Log log = LoggerWrapper.getLog(EmasPublishUpdater.class,null);
    public Handler handler;
    public List<UpdateDataListener> mListeners = new ArrayList<UpdateDataListener>();

    public EmasPublishUpdater(Handler handler) {
        this.handler = handler;
    }


    @Override
    public void dispatchUpdate(String from, boolean manual, String data, String... extra) {
        // Looping over a copy lets a listener unregister itself inside onUpdate without breaking
        // this loop over mListeners.
        List<UpdateDataListener> result = new ArrayList<UpdateDataListener>(mListeners);
        for (UpdateDataListener listener : result) {
            // The second argument is always null from this updater; extra is passed through
            // unchanged.
            listener.onUpdate(from, null, manual, data, extra);
        }
    }


    @Override
    public void registerDataListener(UpdateDataListener updateDataListener) {
        synchronized (mListeners) {
            mListeners.add(updateDataListener);
        }
    }


    @Override
    public void unRegisterDataListener(UpdateDataListener updateDataListener) {
        synchronized (mListeners) {
            mListeners.remove(updateDataListener);
        }
    }


    @Override
    public String from() {
        return UpdateConstant.EMAS_PUBLISH;
    }

    /**
     * An inner class, so its callbacks can reach the outer log and dispatchUpdate.
     */
    public class PublishCallback implements EmasPublishCallback {

        @Override
        public void updateCallback(PublishMtopUpdateInfo info) {
            // Only responses with a payload are sent on; a null info or null payload is silently
            // dropped.
            if (info != null && info.payload != null) {
                log.e("UpdateSDK dispatch emas publish response:"+ JSON.toJSONString(info));
                //这里讲接口返回全部转换成json串
                dispatchUpdate(UpdateConstant.EMAS_PUBLISH,true,JSON.toJSONString(info));
            }
        }

        @Override
        public void fullAmountNotify(PublishSlideUpdateInfo tbConfigUpdateInfo) {
//不处理了
        }
    }
}
