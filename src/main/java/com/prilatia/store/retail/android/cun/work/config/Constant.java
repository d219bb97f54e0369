/*
 * Holds fixed strings for plugin settings and picks a directory for saved videos. The nested class
 * groups plugin group names, storage keys and remote call names, each paired with a version
 * string. getVideoPath reads external storage state and the application context at every call.
 */
package com.prilatia.store.retail.android.cun.work.config;

import android.os.Environment;

import com.prilatia.store.retail.framework.AppContext;

public final class Constant {
    public static class PluginConfig {
        /**
         * Group names differ from their constant names, so look up by the constant rather than by
         * the string.
         */
        public static final String GROUP_GIT_CIRCLE_TOOL = "cunpartner-homeTopTools";
        public static final String GROUP_CUNPARTNER_APPLICATION = "cunpartner-applications";
        public static final String GROUP_HOME_TOP_TOOL = "cunpartner-commonTools";
        public static final String GROUP_SETTING = "cunpartner-mySetting";
        public static final String GROUP_TABBAR_ITEM = "cunpartner-tabbarItems";
        /**
         * Each save key's value equals its own constant name.
         */
        public static final String NEED_NEW_FLAG_ENABLE_SAVE_KEY = "NEED_NEW_FLAG_ENABLE_SAVE_KEY";
        public static final String NEED_NEW_FLAG_APPLICATION_ID_SAVE_KEY = "NEED_NEW_FLAG_APPLICATION_ID_SAVE_KEY";
        public static final String PLUGIN_APPLICATION_ID_SAVE_KEY = "PLUGIN_APPLICATION_ID_SAVE_KEY";
        public static final String PLUGIN_HOME_MAX_COUNT_SAVE_KEY = "PLUGIN_HOME_MAX_COUNT_SAVE_KEY";
        public static final String PLUGIN_HOME_SAVE_KEY = "PLUGIN_HOME_SAVE_KEY";
        public static final String PLUGIN_ALL_SAVE_KEY = "PLUGIN_ALL_SAVE_KEY";
        /**
         * Each remote call name is followed by a version constant, here all "2.0".
         */
        public static final String PLUGIN_GET_ALL = "mtop.taobao.prilatia.partner.getallplugins";
        public static final String PLUGIN_GET_ALL_VERSION_CODE = "2.0";
        public static final String PLUGIN_GET_ORDER = "mtop.taobao.prilatia.partner.getpluginorder";
        public static final String PLUGIN_GET_ORDER_VERSION_CODE = "2.0";
        public static final String PLUGIN_UPDATE_ORDER = "mtop.taobao.prilatia.partner.updatepluginorder";
        public static final String PLUGIN_UPDATE_ORDER_VERSION_CODE = "2.0";
        public static final String MY_MORE_APPLICATION_ENTRANCE = "home/myPlugin";

    }

    /**
     * Fallback order: public Movies directory when storage is mounted and it is non-null, else the
     * storage root when mounted, else the app's external cache directory, else its internal files
     * directory.
     */
    public static String getVideoPath() {
        // Evaluated once and reused by both mounted branches of the return expression.
        boolean isMount = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        return isMount && Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) != null ? Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() :
                isMount ? Environment.getExternalStorageDirectory().getAbsolutePath() : (
                        AppContext.getApplication().getExternalCacheDir() != null
                                ? AppContext.getApplication().getExternalCacheDir() : AppContext
                                .getApplication().getFilesDir()).toString();
    }

}
