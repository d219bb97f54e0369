/*
 * Puts a SoPatchLauncher behind the NEED_SO_PATCH switch. initPart1 sets the global context, loads
 * NEED_SO_PATCH from the AdaLace preferences into Switcher, and runs the first launcher phase only
 * when the switch is on. initPart2 starts the Orange listener and runs the second phase under the
 * same check. notifyFromUpdate forwards non-empty messages. initPart1 must run first, because the
 * Orange listener uses the context it sets.
 */
package com.taobao.android.sopatch.tb.env;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taobao.android.sopatch.common.Global;
import com.taobao.android.sopatch.common.Switcher;
import com.taobao.android.sopatch.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class TBSoPatchLauncher {
    public static final SoPatchLauncher launcher = new SoPatchLauncher();

    public static void initPart1(Application application, Map<String, Object> configs) {
        long start = SystemClock.uptimeMillis();
        Global.instance().setContext(application);
        Map<String, String> configures = new HashMap<>();
        SharedPreferences sharedPreferences = application.getSharedPreferences("AdaLace", Context.MODE_PRIVATE);
        try {
            // The value the Orange listener saved on an earlier run decides this launch. With no
            // saved value, patching is enabled.
            String needSoPatch = sharedPreferences.getString("NEED_SO_PATCH", "true");
            Logger.e("needSoPatch", needSoPatch);
            configures.put("NEED_SO_PATCH", needSoPatch);
            Switcher.update(configures);
        } catch (Exception e) {
            Logger.printThrowable(e);
        }
        // If Switcher holds no value, the default false keeps the launcher off.
        if (Switcher.value("NEED_SO_PATCH", false)) {
            launcher.initPart1(application, configs);
        }
        long now = SystemClock.uptimeMillis();
        // This is the elapsed uptime in milliseconds for the whole method; for example, start 1000
        // and now 1042 gives 42.
        long end = now - start;
        Logger.e("SoLoader", "init duration", end);
    }

    public static void initPart2() {
        new SoPatchOrangeLauncher().init();
        // Orange is started before this check, so the switch keeps receiving remote updates even
        // while patching is off.
        if (Switcher.value("NEED_SO_PATCH", false)) {
            launcher.initPart2();
        }
    }

    /**
     * 通知更新完sopatch 消息
     */
    public static void notifyFromUpdate(String message) {
        // Messages are dropped when the switch is off or the message is null or empty.
        if (Switcher.value("NEED_SO_PATCH", false) && !TextUtils.isEmpty(message)) {
            launcher.notifyFromUpdate(message);
        }
    }
}
