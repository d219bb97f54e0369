/*
 * Tests of the config service after consent, each starting the app through to MainActivity. The
 * first test reads values shipped in the settings file. The others push a new config version into
 * the bound ACCS client, as if the server had sent it, and then read the values back through
 * ConfigCenterUtils and ConfigCenterService. waitUntil and boundChannel are static and
 * package-visible, and ConfigReportTest reuses waitUntil.
 */
package com.prilatia.store.retail.framework.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.main.MainActivity;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.utils.ConfigCenterUtils;
import com.taobao.accs.ACCSClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/**
 * Remote config after consent: values shipped in assets/sdk_settings.json, and a new config
 * version pushed over the ACCS channel reaching the app's readers and listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigCenterTest {

    static void waitUntil(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The deadline is ten seconds, longer than the five-second loops in the PHA helpers; a
        // condition that already holds returns at once, without idling.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            AppStart.idle();
            Thread.sleep(20);
        }
    }

    /** The channel once the push job has bound the app (the bind runs on the thread pool). */
    static ACCSClient boundChannel() throws Exception {
        waitUntil("accs bind", () -> {
            // getAccsClient can throw before the push job has initialised the client, so an
            // exception is treated as not bound yet.
            try {
                ACCSClient client = ACCSClient.getAccsClient("default");
                // Comparing the context with this run's application means a client bound to some
                // other application instance does not count as bound.
                return client != null && client.isConnected() && ACCSClient.getContext() == AppStart.app();
            } catch (Exception e) {
                return false;
            }
        });
        return ACCSClient.getAccsClient("default");
    }

    static void pushConfig(String namespace, String version, String content) throws Exception {
        // Builds the pushed message by hand. The content goes in unquoted and must be JSON object
        // text, while namespace and version are quoted without escaping. For example,
        // pushConfig("SoPatch", "8", "{\"NEED_SO_PATCH\":\"true\"}") gives
        // {"namespace":"SoPatch","version":"8","content":{"NEED_SO_PATCH":"true"}}.
        String message = "{\"namespace\":\"" + namespace + "\",\"version\":\"" + version + "\",\"content\":" + content + "}";
        // The data arrives on the "orange" service id, with a data id of "cfg-" plus the version,
        // such as cfg-7.
        boundChannel().receiveData("orange", "cfg-" + version, message.getBytes(StandardCharsets.UTF_8));
        // Runs the main looper so that work the push posted there has finished before the caller
        // asserts.
        AppStart.idle();
    }

    @Test
    public void valuesComeFromTheShippedSettingsFile() {
        AppStart.startToNextPage(MainActivity.class);
        assertEquals("wantu_bizcommon", ConfigCenterUtils.getConfig("videoUpLoadBizCode", "none"));
        assertTrue(ConfigCenterUtils.getBoolean("enable_wait_weex", false));
        // A key the file does not have gives the caller's default.
        assertEquals("dflt", ConfigCenterUtils.getConfig("no_such_key", "dflt"));
        ConfigCenterService service = BundlePlatform.getService(ConfigCenterService.class);
        // The group-name lookup reads the same tmyp_retail namespace, and values come back as
        // strings, so the number arrives as "300".
        assertEquals("300", service.getConfigByGroupName("tmyp_retail", "compressVideoMinSize", "0"));
        assertEquals("false", service.getConfigs("SoPatch").get("NEED_SO_PATCH"));
    }

    @Test
    public void pushedVersionReplacesValuesAndTellsListeners() throws Exception {
        AppStart.startToNextPage(MainActivity.class);
        // WaterMaskConfig's value is a JSON string nested inside JSON, so it is escaped twice.
        // After Java unescaping, the message carries "{\"alpha\":0.3}", and the stored value
        // becomes {"alpha":0.3}.
        pushConfig("tmyp_retail", "7", "{\"enable_wait_weex\":\"false\",\"WaterMaskConfig\":\"{\\\"alpha\\\":0.3}\"}");
        // The pushed "false" for version 7 replaces the shipped true; the default true passed here
        // would only be returned if the key were missing.
        assertTrue(!ConfigCenterUtils.getBoolean("enable_wait_weex", true));
        JSONObject mask = BundlePlatform.getService(ConfigCenterService.class).getJSONObjectConfig("WaterMaskConfig", null);
        assertEquals(0.3, mask.getDoubleValue("alpha"), 0.0001);

        // The so-patch listener (registered at start) stores the switch for the next launch.
        pushConfig("SoPatch", "8", "{\"NEED_SO_PATCH\":\"true\"}");
        // The file name "AdaLace" must match the preferences file that the so-patch listener
        // writes to.
        assertEquals("true", AppContext.getApplication().getSharedPreferences("AdaLace", Context.MODE_PRIVATE)
                .getString("NEED_SO_PATCH", null));
    }

    @Test
    public void malformedJsonConfigReadsAsNull() throws Exception {
        AppStart.startToNextPage(MainActivity.class);
        // The value "{alpha:" is cut-off JSON.
        pushConfig("tmyp_retail", "9", "{\"WaterMaskConfig\":\"{alpha:\"}");
        ConfigCenterService service = BundlePlatform.getService(ConfigCenterService.class);
        // Parsing fails, so the JSON reader gives null here, while the raw string is still stored
        // and readable with getConfig.
        assertNull(service.getJSONObjectConfig("WaterMaskConfig", null));
        assertNotNull(service.getConfig("WaterMaskConfig", null));
    }
}
