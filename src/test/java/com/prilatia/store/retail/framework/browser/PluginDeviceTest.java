/*
 * Robolectric tests of device plugins called from a page in the web container, driven through
 * WebPages: send posts a bridge call and returns a token to wait on, while call returns the answer
 * directly. For plugins that start another activity, the test reads the started intent and feeds a
 * result back to the container with receiveResult. Location plugins are answered by handing them a
 * location fix. Each answer is the script text sent back to the page, checked with isSuccess or
 * isFailure and by searching for expected fields.
 */
package com.prilatia.store.retail.framework.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.media.MediaMetadataRetriever;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.king.zxing.CameraScan;
import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.work.media.CunCameraRecordActivity;
import com.prilatia.store.retail.android.jsbridge.LocationPluginHelper;
import com.prilatia.store.retail.android.zxing.QRCodeActivity;
import com.prilatia.store.retail.framework.service.ConfigCenterService;
import com.taobao.orange.OrangeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/** Scan, location and video plugins called from a page in the web container. */
@RunWith(RobolectricTestRunner.class)
public class PluginDeviceTest {

    @Test
    public void scanOpensTheScannerAndReturnsTheCodeToThePage() {
        WebPages page = WebPages.open();
        // tipText becomes the scanner's hint extra, and the scanner is started for a result with
        // request code 1; inputHintText is not checked here.
        String token = page.send("CUNScan.scan", "{\"tipText\":\"扫描商品条码\",\"inputHintText\":\"输入商品条码\"}");
        ShadowActivity.IntentForResult started = shadowOf(page.container).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(QRCodeActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        assertEquals("扫描商品条码", started.intent.getStringExtra("extra_hint_text"));

        // the scanner page: a code typed by hand comes back as the library's scan result
        QRCodeActivity scanner = Robolectric.buildActivity(QRCodeActivity.class, started.intent).setup().get();
        // Makes the container the scanner's calling activity, as it would be when started for a
        // result from it.
        shadowOf(scanner).setCallingActivity(page.container.getComponentName());
        scanner.findViewById(R.id.tvManualInput).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.etManualInput)).setText("6901234567892");
        // No camera frame is decoded; the typed code takes the same return path as a scanned one.
        input.findViewById(R.id.tvManualAction).performClick();
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent result = shadowOf(scanner).getResultIntent();
        assertEquals("6901234567892", result.getStringExtra(CameraScan.SCAN_RESULT));

        // Hands the scanner's own result intent back to the container, which completes the plugin
        // call the token is waiting on.
        shadowOf(page.container).receiveResult(started.intent, Activity.RESULT_OK, result);
        String js = page.waitForAnswer(token);
        assertTrue(js, WebPages.isSuccess(js));
        assertTrue(js, js.contains("\"code\":\"6901234567892\""));
        // The code is also recorded first in the scanner's history.
        assertEquals("6901234567892", QRCodeActivity.getHistory().get(0));
    }

    @Test
    public void cancelledScanIsReportedAsFailure() {
        WebPages page = WebPages.open();
        String token = page.send("CUNScan.scan", "{}");
        ShadowActivity.IntentForResult started = shadowOf(page.container).getNextStartedActivityForResult();
        // A cancel with no data intent is enough for the plugin to answer with a failure carrying
        // its error text.
        shadowOf(page.container).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        String js = page.waitForAnswer(token);
        assertTrue(js, WebPages.isFailure(js));
        assertTrue(js, js.contains("扫码失败"));
    }

    @Test
    public void mapLocationAnswersWithTheLocationTheClientReports() {
        WebPages page = WebPages.open();
        // Permissions are granted before the call so the plugin waits for a location instead of
        // refusing.
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        String token = page.send("CUNMapHandler.getLocation", "{}");
        AMapLocation fix = new AMapLocation(new Location("gps"));
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        // The fix goes to the shared LocationPluginHelper, and the answer reaches the waiting
        // call; this plugin sends latitude and longitude as quoted strings, so 30.27 appears as
        // "30.27".
        LocationPluginHelper.getInstance().onLocationChanged(fix);
        String js = page.waitForAnswer(token);
        assertTrue(js, WebPages.isSuccess(js));
        assertTrue(js, js.contains("\"latitude\":\"30.27\""));
        assertTrue(js, js.contains("\"longitude\":\"120.15\""));
    }

    @Test
    public void locationWithoutPermissionIsRefused() {
        WebPages page = WebPages.open();
        shadowOf(AppStart.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // With permission denied, both plugins answer at once, so call is used instead of send and
        // waitForAnswer.
        String js = page.call("CUNMapHandler.getLocation", "{}");
        assertTrue(js, WebPages.isFailure(js));
        assertTrue(js, js.contains("定位权限"));
        js = page.call("WVLocation.getLocation", "{\"address\":false}");
        assertTrue(js, WebPages.isFailure(js));
        assertTrue(js, js.contains("no permission"));
        // without the "address" flag the call is handled the same way
        js = page.call("WVLocation.getLocation", "{}");
        assertTrue(js, WebPages.isFailure(js));
        assertTrue(js, js.contains("no permission"));
    }

    @Test
    public void windvaneLocationAnswersWithCoordinates() {
        WebPages page = WebPages.open();
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        String token = page.send("WVLocation.getLocation", "{\"address\":false}");
        // The plugin instance registered for this web view is fetched from the bridge and given
        // the fix directly; it answers with latitude as a bare JSON number, 31.23 without quotes,
        // unlike the CUNMapHandler answer.
        com.prilatia.store.retail.framework.browser.api.WVLocation plugin =
                (com.prilatia.store.retail.framework.browser.api.WVLocation)
                        WVJsBridge.getInstance().findPlugin(page.webView, "WVLocation");
        assertNotNull(plugin);
        AMapLocation fix = new AMapLocation(new Location("gps"));
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        plugin.onLocationChanged(fix);
        String js = page.waitForAnswer(token);
        assertTrue(js, WebPages.isSuccess(js));
        assertTrue(js, js.contains("\"latitude\":31.23"));
    }

    @Test
    public void shootVideoOpensTheRecorderAndCancelIsReported() {
        WebPages page = WebPages.open();
        grantVideoPermissions();
        // videoMaximumDuration "15" reaches the recorder as the recordDuration string extra, and
        // the recorder is started with request code 2.
        String token = page.send("CUNSelectVideoHandler.selectVideo", "{\"type\":\"shoot\",\"videoMaximumDuration\":\"15\"}");
        ShadowActivity.IntentForResult started = shadowOf(page.container).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(CunCameraRecordActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2, started.requestCode);
        assertEquals("15", started.intent.getStringExtra("recordDuration"));

        shadowOf(page.container).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        String js = page.waitForAnswer(token);
        assertTrue(js, WebPages.isFailure(js));
        assertTrue(js, js.contains("已取消"));
    }

    @Test
    public void videoCompressionFailureIsReportedToThePage() throws Exception {
        WebPages page = WebPages.open();
        grantVideoPermissions();
        // compress every video, whatever its size
        Map<String, String> values = new HashMap<>();
        values.put("compressVideoMinSize", "0");
        OrangeConfig.getInstance().onConfigPushed(ConfigCenterService.DEF_NAME_SPACE, "web" + System.nanoTime(), values);
        // The recording is 1024 zero bytes in the app cache; the shadow retriever is given a 5000
        // ms duration and 0 rotation for its path, so metadata lookups on that file return values.
        File video = new File(AppStart.app().getCacheDir(), "recorded.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");

        String token = page.send("CUNSelectVideoHandler.selectVideo", "{\"type\":\"shoot\"}");
        ShadowActivity.IntentForResult started = shadowOf(page.container).getNextStartedActivityForResult();
        // The recorder's result carries the video path under intent_extra_video_path, which the
        // plugin gets together with RESULT_OK.
        Intent recorded = new Intent().putExtra("intent_extra_video_path", video.getPath());
        shadowOf(page.container).receiveResult(started.intent, Activity.RESULT_OK, recorded);
        // ffmpeg's native library cannot be loaded here: the page hears of the failed compression
        String js = page.waitForAnswer(token, 500);
        assertTrue(js, WebPages.isFailure(js));
        assertTrue(js, js.contains("视频压缩失败"));
    }

    /**
     * Grants the camera, audio and both storage permissions so selectVideo can start the recorder;
     * tests call this before sending.
     */
    private static void grantVideoPermissions() {
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
