/*
 * Sets up app updates in two parts when the job runs. First it builds an update Config from
 * application context values and the logo passed to the constructor, and hands it to
 * UpdateManager. Then it initializes the EMAS publish service and registers a request for the
 * "main" business, whose callback only logs what it receives. Both parts share MTL_ID as their
 * group or identifier and the app's TTID.
 */
package com.prilatia.store.retail.framework.init;

import androidx.annotation.DrawableRes;

import com.alibaba.emas.publish.EmasPublishCallback;
import com.alibaba.emas.publish.EmasPublishRequest;
import com.alibaba.emas.publish.EmasPublishService;
import com.alibaba.emas.publish.channel.mtop.PublishMtopUpdateInfo;
import com.alibaba.emas.publish.channel.slide.PublishSlideUpdateInfo;
import com.alibaba.fastjson.JSON;
import com.taobao.update.Config;
import com.taobao.update.UpdateManager;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.YPUISysNotifyImpl;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.util.Collections;

/**
 * MTL更新模块初始化
 *
 */
public class UpdateInitJob extends AbsContextJob {

    /**
     * Used as the update config group and as the publish service identifier, so changing it
     * affects both channels.
     */
    public static final String MTL_ID = "tmypRetail_android";

    @DrawableRes
    public final int logoResourceId;

    public UpdateInitJob(@DrawableRes int logoResourceId) {
        this.logoResourceId = logoResourceId;
    }

    @Override
    public void execute(String processName) {
        //updateManager init
        Config config = new Config(AppContext.getApplication());
        config.ttid = AppContext.getTTID();
        config.group = MTL_ID;
        config.appName = AppUtils.getAppInfo().getName();
        // The drawable id given to the constructor is forwarded unchanged and is not validated
        // here.
        config.logoResourceId = logoResourceId;
        config.autoStart = false;
        // 5 * 1000 evaluates to 5000; it takes effect alongside autoStart being false on the line
        // above.
        config.delayedStartTime = 5 * 1000;
        config.foregroundRequest = false;
        config.clickBackViewExitDialog = false;
        config.popDialogBeforeInstall = true;
        config.forceInstallAfaterDownload = true;
        config.enabledSoLoader = true;
        config.isOutApk = false;
        config.uiSysNotifyClass = YPUISysNotifyImpl.class;
        // Every config field must be set before this call, because the config object is handed
        // over here.
        UpdateManager.getInstance().init(config, true);

        //emas publish
        EmasPublishService.getInstance().init(AppContext.getApplication(), Boolean.FALSE, MTL_ID, AppContext.getTTID());
        // The publish service is initialized on the line before, so it exists before this request
        // is built and registered below.
        EmasPublishRequest emasPublishRequest = new EmasPublishRequest();
        emasPublishRequest.bizName = "main";
        emasPublishRequest.currentVersion = AppUtils.getAppInfo().getVersionName();
        // An empty map is passed rather than null, so no extra arguments are sent.
        emasPublishRequest.args = Collections.emptyMap();
        emasPublishRequest.callback = new YpPublishCallback();
        EmasPublishService.getInstance().registEmasPublish(emasPublishRequest);
    }

    @Override
    public String name() {
        return "YPInit";
    }

    /**
     * The constructor is private, so only the enclosing job can create instances; both methods
     * only log.
     */
    public static class YpPublishCallback implements EmasPublishCallback {
        public static final String TAG = "PublishCb";

        private YpPublishCallback() {
        }

        @Override
        public void updateCallback(PublishMtopUpdateInfo publishMtopUpdateInfo) {
            // A null info object is logged as the prefix followed by an empty string instead of
            // JSON.
            Logger.d("MtlUpdate", TAG, "updateCallback " + (publishMtopUpdateInfo == null ? "" : JSON.toJSONString(publishMtopUpdateInfo)));
        }

        @Override
        public void fullAmountNotify(PublishSlideUpdateInfo publishSlideUpdateInfo) {
            Logger.d("MtlUpdate", TAG, "fullAmountNotify " + (publishSlideUpdateInfo == null ? "" : JSON.toJSONString(publishSlideUpdateInfo)));
        }
    }

}
