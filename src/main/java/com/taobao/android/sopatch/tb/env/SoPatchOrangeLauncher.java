/*
 * Links the SoPatch Orange namespace to Switcher and to the AdaLace SharedPreferences. init
 * fetches the namespace and registers an OrangeListener. On each update, the listener reloads the
 * whole namespace and, if it is non-empty, passes it to Switcher and copies every key and value
 * into AdaLace. TBSoPatchLauncher reads NEED_SO_PATCH from AdaLace at the next start.
 */
package com.taobao.android.sopatch.tb.env;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.android.sopatch.common.Global;
import com.taobao.android.sopatch.common.Switcher;
import com.taobao.android.sopatch.logger.Logger;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class SoPatchOrangeLauncher {
    public static final String ORANGE_NAMESPACE = "SoPatch";
    public static final String TAG = "SoPatchOrangeLauncher";
    public void init() {
        OrangeConfig.getInstance().getConfigs(ORANGE_NAMESPACE);
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE}, new OrangeListener(), true);
    }

    public static class OrangeListener implements OConfigListener {

        private OrangeListener() {
        }

        @Override
        public void onConfigUpdate(String namespace, Map<String, String> configNames) {
            // The changed names passed in are ignored and the whole namespace is read again, so
            // onUpdate gets the complete current map.
            Map<String, String> remotes = OrangeConfig.getInstance().getConfigs(ORANGE_NAMESPACE);
            if (remotes != null && remotes.size() > 0) {
                onUpdate(remotes);
            }
        }

        public final void onUpdate(Map<String, String> remotes) {
            try {
                Switcher.update(remotes);
                Logger.d("orange", remotes);
            } catch (ClassCastException exception) {
                Logger.throwException(exception);
            }
            SharedPreferences sharedPreferences = Global.instance().context().getSharedPreferences("AdaLace", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            for (Map.Entry<String, String> entry : remotes.entrySet()) {
                try {
                    editor.putString(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    Logger.throwException(e);
                }
            }
            // apply saves the whole batch in one commit without blocking the listener, so the
            // values are there for the next launch.
            editor.apply();
        }
    }

}
