// Stand-in for the so-patch SDK's launcher (not served): native libraries cannot load here, so it only reads the cached patch configure and records the steps.
package com.taobao.android.sopatch.tb.env;

import android.app.Application;

import com.taobao.android.sopatch.logger.Logger;
import com.taobao.android.sopatch.model.SoPatchConfigure;
import com.taobao.android.sopatch.storage.SoPatchCache;

import java.util.Map;

public class SoPatchLauncher {
    private volatile boolean part1Done;
    private volatile boolean part2Done;
    private volatile String lastMessage;

    public void initPart1(Application application, Map<String, Object> configs) {
        SoPatchConfigure configure = SoPatchCache.getSoPatchConfigureFromDb();
        Logger.d("SoPatchLauncher", "part1", configure == null ? "no cached patch" : configure.appVersion());
        part1Done = true;
    }

    public void initPart2() {
        Logger.d("SoPatchLauncher", "part2", "native patches are not loaded here");
        part2Done = true;
    }

    public void notifyFromUpdate(String message) {
        lastMessage = message;
        Logger.d("SoPatchLauncher", "notifyFromUpdate", message);
    }

    public boolean isPart1Done() {
        return part1Done;
    }

    public boolean isPart2Done() {
        return part2Done;
    }

    public String getLastMessage() {
        return lastMessage;
    }
}
