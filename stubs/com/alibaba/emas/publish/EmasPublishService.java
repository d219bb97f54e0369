// Stand-in for the EMAS publish SDK (not served): an update check is one mtop call to the update service API (answered by the gateway stand-in from its data folder); each registered business with an entry in the answer gets its callback; each check is recorded through the tree's PublishUtService.
package com.alibaba.emas.publish;

import android.app.Application;
import android.util.Log;

import com.alibaba.emas.publish.channel.mtop.PublishMtopUpdateInfo;
import com.alibaba.emas.publish.channel.ut.PublishUtRequest;
import com.alibaba.emas.publish.channel.ut.PublishUtService;
import com.taobao.tao.remotebusiness.MtopBusiness;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public class EmasPublishService {
    public static final String TAG = "EPublish";
    /**
     * The update service API. Answer data:
     * {"hasUpdate":true,"updateInfo":{"<bizName>":{"version":"1.2.0","info":"…","url":"…","size":0,"md5":"…"}}}
     */
    public static final String API_UPDATE = "mtop.alibaba.emas.publish.update.get";
    public static final String API_VERSION = "1.0";

    private static final EmasPublishService INSTANCE = new EmasPublishService();

    private final List<EmasPublishRequest> requests = new CopyOnWriteArrayList<>();
    private final PublishUtService utService = new PublishUtService();
    private volatile Application application;
    private volatile String identifier;
    private volatile String ttid;

    public static EmasPublishService getInstance() {
        return INSTANCE;
    }

    public void init(Application application, Boolean debug, String identifier, String ttid) {
        this.application = application;
        this.identifier = identifier;
        this.ttid = ttid;
        try {
            utService.regist();
        } catch (Exception e) {
            Log.w(TAG, "ut regist failed", e);
        }
    }

    public void registEmasPublish(EmasPublishRequest request) {
        if (request == null || request.bizName == null) {
            return;
        }
        requests.add(request);
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * Asks the update service on this thread. Returns the number of callbacks that got an update.
     */
    public int checkUpdate(boolean manual) {
        Application app = application;
        if (app == null || requests.isEmpty()) {
            Log.w(TAG, "checkUpdate before init");
            return 0;
        }
        List<String> bizNames = new ArrayList<>();
        JSONObject data = new JSONObject();
        try {
            JSONArray bizInfo = new JSONArray();
            for (EmasPublishRequest request : requests) {
                if (bizNames.contains(request.bizName)) {
                    continue;
                }
                bizNames.add(request.bizName);
                bizInfo.put(new JSONObject().put("bizName", request.bizName)
                        .put("currentVersion", request.currentVersion));
            }
            data.put("identifier", identifier);
            data.put("ttid", ttid);
            data.put("manual", String.valueOf(manual));
            data.put("bizInfo", bizInfo.toString());
        } catch (Exception e) {
            Log.w(TAG, "request build failed", e);
            return 0;
        }
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(API_UPDATE);
        mtopRequest.setVersion(API_VERSION);
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
        mtopRequest.setData(data.toString());
        MtopBusiness business = MtopBusiness.build(Mtop.instance(null, app, ttid), mtopRequest);
        business.reqMethod(MethodEnum.POST);
        MtopResponse response = business.syncRequest();

        JSONObject answer = response == null || !response.isApiSuccess() ? null : response.getDataJsonObject();
        if (answer == null) {
            Log.w(TAG, "update check failed: " + (response == null ? null : response.getRetCode()));
            record(bizNames, "fail", response == null ? null : response.getRetCode());
            return 0;
        }
        JSONObject updateInfo = answer.optBoolean("hasUpdate", false) ? answer.optJSONObject("updateInfo") : null;
        int delivered = 0;
        for (EmasPublishRequest request : requests) {
            JSONObject entry = updateInfo == null ? null : updateInfo.optJSONObject(request.bizName);
            if (entry == null || request.callback == null) {
                continue;
            }
            PublishMtopUpdateInfo info = new PublishMtopUpdateInfo();
            info.bizName = request.bizName;
            info.version = entry.optString("version", null);
            info.payload = entry.toString();
            try {
                request.callback.updateCallback(info);
                delivered++;
            } catch (Throwable t) {
                Log.w(TAG, "callback of " + request.bizName + " failed", t);
            }
        }
        record(bizNames, delivered > 0 ? "update" : "none", null);
        return delivered;
    }

    private void record(List<String> bizNames, String action, String errorCode) {
        for (String bizName : bizNames) {
            PublishUtRequest ut = new PublishUtRequest();
            ut.dimBizValue = bizName;
            ut.dimNoticeTypeValue = "mtop";
            ut.dimStageValue = "check";
            ut.dimActionValue = action;
            ut.dimSuccessValue = errorCode == null ? "true" : "false";
            ut.dimErrorCodeValue = errorCode;
            try {
                utService.sendData(ut);
            } catch (Exception e) {
                Log.w(TAG, "ut record failed", e);
            }
        }
    }
}
