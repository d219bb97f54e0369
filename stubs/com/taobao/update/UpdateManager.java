// Stand-in for the update SDK's manager (not served): reads the main business's update data, and when its version is newer than the installed one asks the app's UISysNotify to show the notice. Nothing is downloaded or installed.
package com.taobao.update;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.update.adapter.UISysNotify;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.datasource.UpdateConstant;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.data.UpdateDataListener;

public class UpdateManager implements UpdateDataListener {
    public static final String TAG = "UpdateManager";

    private static final UpdateManager INSTANCE = new UpdateManager();

    private volatile Config config;
    private volatile String lastOfferedVersion;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public void init(Config config, boolean initDataSource) {
        this.config = config;
        if (initDataSource && config != null) {
            UpdateDataSource.getInstance().init(config.application, config.group, installedVersion(config.application));
            UpdateDataSource.getInstance().registerListener(this);
            if (config.autoStart) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UpdateDataSource.getInstance().startUpdate(true, false);
                    }
                }, Math.max(0, config.delayedStartTime));
            }
        }
    }

    public Config getConfig() {
        return config;
    }

    /** The version of the last notice shown, or null. */
    public String getLastOfferedVersion() {
        return lastOfferedVersion;
    }

    @Override
    public void onUpdate(String from, JSONObject parsed, boolean manual, String data, String... extra) {
        Config current = config;
        if (current == null || TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject main;
        try {
            JSONObject json = parsed != null ? parsed : JSON.parseObject(data);
            if (UpdateConstant.EMAS_PUBLISH.equals(from)) {
                String payload = json.getString("payload");
                main = payload == null ? null : JSON.parseObject(payload);
            } else {
                main = json.getJSONObject(UpdateConstant.MAIN);
            }
        } catch (Exception e) {
            Log.w(TAG, "malformed update data from " + from, e);
            return;
        }
        String version = main == null ? null : main.getString("version");
        String installed = installedVersion(current.application);
        if (TextUtils.isEmpty(version) || compareVersion(version, installed) <= 0) {
            Log.d(TAG, "no newer version: " + version + " (installed " + installed + ")");
            return;
        }
        final String text = main.getString("info");
        final String offered = version;
        lastOfferedVersion = offered;
        UISysNotify notify = createNotify(current);
        if (notify == null) {
            return;
        }
        notify.alertForConfirm(text == null ? "" : text, new UserAction() {
            @Override
            public String getVersion() {
                return offered;
            }

            @Override
            public void onConfirm() {
                Log.d(TAG, "update to " + offered + " accepted; the stand-in downloads nothing");
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "update to " + offered + " declined");
            }
        });
    }

    private static UISysNotify createNotify(Config config) {
        if (config.uiSysNotifyClass == null) {
            Log.w(TAG, "no uiSysNotifyClass");
            return null;
        }
        try {
            return config.uiSysNotifyClass.newInstance();
        } catch (Exception e) {
            Log.w(TAG, "cannot create " + config.uiSysNotifyClass, e);
            return null;
        }
    }

    static String installedVersion(Application application) {
        if (application == null) {
            return null;
        }
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" > "1.9"); a missing or
     * non-numeric part counts as 0.
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long va = i < pa.length ? number(pa[i]) : 0;
            long vb = i < pb.length ? number(pb[i]) : 0;
            if (va != vb) {
                return va > vb ? 1 : -1;
            }
        }
        return 0;
    }

    private static long number(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
