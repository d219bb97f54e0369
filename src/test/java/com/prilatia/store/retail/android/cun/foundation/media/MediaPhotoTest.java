/*
 * Exercises photo storage and upload through the service and through JS bridge calls from a web
 * container page. Most tests start with selectFromAlbum, which answers the album picker with a
 * JPEG drawn by jpeg() and yields the stored photo id that later get, load, upload, preview and
 * delete calls take. Results that finish on background threads are observed with await, which
 * alternates looper idling with short sleeps. providerFile maps FileProvider Uris back to disk, so
 * a test can play the camera and read results.
 */
package com.prilatia.store.retail.android.cun.foundation.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.cun.foundation.media.bean.GetPhotoResult;
import com.prilatia.store.retail.android.cun.foundation.media.bean.UploadPhotoBean;
import com.prilatia.store.retail.android.cun.foundation.media.callback.CompleteResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.callback.ResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.callback.SelectPhotoResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.callback.UploadPhotoResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.GetPhotoResultType;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.SelectPhotoMode;
import com.prilatia.store.retail.android.cun.foundation.media.ui.PreviewPhotoActivity;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.browser.BrowserFragment;
import com.prilatia.store.retail.framework.browser.WebContainerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import mtopsdk.gateway.MtopGateway;

/**
 * Photos through PhotoMediaService as the program fetches it, and through a page's CUNPhoto call
 * in the web container: select (camera and album results), upload and cancel, load, get, preview,
 * delete.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPhotoTest {

    /**
     * Holds the album pictures and the gateway data, including the uploads folder the upload test
     * checks.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PhotoMediaService service;
    private WebContainerActivity page;

    @Before
    public void setUp() throws Exception {
        forgetFileProviderRoots();
        AppStart.launchAndAnswerConsent(true);
        // Both permissions are granted before any select or take call is made.
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MtopGateway.setDataFolder(folder.getRoot());
        service = BundlePlatform.getService(PhotoMediaService.class);
        Intent intent = WebContainerActivity.createIntent(AppStart.app(), "照片", "https://store.example/photo.html");
        // setup() runs the activity through its start-up, so its fragment and WebView exist for
        // callPage.
        page = Robolectric.buildActivity(WebContainerActivity.class, intent).setup().get();
        // Runs what the start-up posted to the main looper before any test step.
        AppStart.idle();
    }

    /** Runs the main looper until the condition holds; background pools post their results there. */
    static void await(Callable<Boolean> condition) throws Exception {
        // At most 400 rounds of 10 ms sleep, about four seconds plus idling time, before the wait
        // gives up with an AssertionError.
        for (int i = 0; i < 400; i++) {
            // Idling comes before the check, so results posted to the main looper are delivered
            // before the condition is read.
            AppStart.idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static File jpeg(File dir, int width, int height) throws Exception {
        // A solid colour fill of the given size; only the dimensions are checked later.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 140, 90));
        // The size is in the name, e.g. 64x48 gives "shot64x48.jpg", so pictures of different
        // sizes in one folder do not overwrite each other.
        File file = new File(dir, "shot" + width + "x" + height + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90, so the file decodes back to the same width and height.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * FileProvider keeps its roots in a static cache; each Robolectric test has new directories,
     * so the roots a previous test saw are dropped.
     */
    static void forgetFileProviderRoots() throws Exception {
        // sCache is private and static, so reflection is the only way to reach and clear it
        // between tests.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** The file behind one of the app's FileProvider Uris (roots as in xml/cun_media_file_paths). */
    static File providerFile(Uri uri) {
        List<String> segments = uri.getPathSegments();
        android.content.Context app = AppStart.app();
        File root;
        // The first segment names the root and the rest is the relative path, e.g.
        // ".../cache/a/b.jpg" gives getCacheDir() plus "a/b.jpg"; any other root name falls to
        // external storage.
        switch (segments.get(0)) {
            case "cache":
                root = app.getCacheDir();
                break;
            case "files":
                root = app.getFilesDir();
                break;
            case "external_files":
                root = app.getExternalFilesDir(null);
                break;
            default:
                root = android.os.Environment.getExternalStorageDirectory();
                break;
        }
        return new File(root, android.text.TextUtils.join("/", segments.subList(1, segments.size())));
    }

    /** Taps one row of the select popup the last selectPhoto call showed. */
    private static void tap(int rowId) {
        PopupWindow popup = shadowOf(AppStart.app()).getLatestPopupWindow();
        // Fails at once if the last selectPhoto showed no popup, or if it has already closed.
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(rowId).performClick();
        // Lets the work the click posted run before the caller looks for the started activity.
        AppStart.idle();
    }

    /** Album pick answered with a file the run made; returns the stored photo's id. */
    private String selectFromAlbum(int width, int height) throws Exception {
        final List<String> ids = new ArrayList<>();
        // Request code 7 is passed so the picker request can be matched below; onComplete appends
        // "done" after the ids, so the size 2 check means exactly one photo was stored.
        service.selectPhoto(page, 1, null, 7, SelectPhotoMode.PHOTO, new Select() {
            @Override
            public void onComplete(@NonNull List<String> photoIds, int totalCount, int failCount) {
                ids.addAll(photoIds);
                ids.add("done");
            }
        });
        AppStart.idle();
        tap(R.id.media_popup_selectphoto_pickphoto);
        // The popup row starts the picker for a result from the page, so it is read from the
        // page's shadow.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals(7, request.requestCode);
        Intent data = new Intent().setData(Uri.fromFile(jpeg(folder.getRoot(), width, height)));
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, data);
        // Storing the picked file finishes asynchronously, so this waits for the "done" marker.
        await(() -> ids.contains("done"));
        assertEquals(2, ids.size());
        return ids.get(0);
    }

    private GetPhotoResult getPhoto(String photoId, int types) throws Exception {
        final GetPhotoResult[] result = new GetPhotoResult[1];
        // types is a flag combination from GetPhotoResultType, and it selects which parts the
        // result holds.
        service.getPhoto(photoId, types, new CompleteResultCallback<GetPhotoResult>() {
            @Override
            public void onComplete(@NonNull GetPhotoResult r) {
                result[0] = r;
            }
        });
        await(() -> result[0] != null);
        return result[0];
    }

    /** A page's bridge call "object.method(params)"; [0] gets the success answer, [1] the failure. */
    private String[] callPage(String object, String method, String params) throws Exception {
        // the plugins are registered in MediaInitJob's lazy part; an alias names another plugin
        await(() -> WVPluginManager.isRegistered(object) || WVPluginManager.getOriginalPlugin(object, method) != null);
        final String[] answer = new String[2];
        WVCallMethodContext call = new WVCallMethodContext();
        // The call must name the page's WebView, reached through its BrowserFragment.
        call.webview = ((BrowserFragment) page.mFragment).mWebView;
        call.objectName = object;
        call.methodName = method;
        call.token = "1";
        call.params = params;
        call.succeedCallBack = new IJsApiSucceedCallBack() {
            @Override
            public void succeed(String result) {
                answer[0] = result;
            }
        };
        call.failedCallBack = new IJsApiFailedCallBack() {
            @Override
            public void fail(String result) {
                answer[1] = result;
            }
        };
        // No JS answer is needed beyond the two callbacks above, and the idle after the call
        // delivers what was posted synchronously.
        WVJsBridge.getInstance().callMethod(call, null);
        AppStart.idle();
        return answer;
    }

    @Test
    public void pageUploadsPhotosThroughFileServiceAndItsOldPreviewFileAnswersDeprecated() throws Exception {
        String photoId = selectFromAlbum(64, 48);
        String[] answer = callPage("FileService", "sendPhotosList",
                "{\"photosList\":[\"" + photoId + "\"],\"uploadTarget\":\"oss\"}");
        await(() -> answer[0] != null || answer[1] != null);
        // The success answer wraps its data in a "result" object; answer[0] is null if the call
        // failed.
        JSONObject result = JSON.parseObject(answer[0]).getJSONObject("result");
        assertEquals(1, result.getIntValue("uploadSuccessCount"));
        String ossFileId = result.getJSONArray("successFileMaps").getJSONObject(0).getString("ossFileId");
        assertTrue(ossFileId, ossFileId.startsWith("crius_oss/"));

        // The old CUNFile.previewFile answers through the failure callback, with a memo saying it
        // is deprecated.
        String[] deprecated = callPage("CUNFile", "previewFile", "{\"url\":\"https://store.example/a.pdf\"}");
        await(() -> deprecated[1] != null);
        assertEquals("该方法已弃用", JSON.parseObject(deprecated[1]).getString("memo"));
    }

    @Test
    public void pageTakesAPhotoWithTheCameraAndGetsItsThumbnail() throws Exception {
        final String[] answer = callPage("CUNPhoto", "takePhoto", "{\"mode\":\"camera\"}");

        // mode "camera" offers only the camera
        View popup = shadowOf(AppStart.app()).getLatestPopupWindow().getContentView();
        // Only the camera row stays visible, so the album row is GONE.
        assertEquals(View.GONE, popup.findViewById(R.id.media_popup_selectphoto_pickphoto).getVisibility());
        tap(R.id.media_popup_selectphoto_takephoto);
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is asked to write into a FileProvider Uri, which providerFile resolves to the
        // file written below.
        assertTrue(output.toString().startsWith("content://" + AppStart.app().getPackageName() + ".media.FileProvider/"));

        // the camera writes its picture where it was asked to, then answers
        byte[] picture = java.nio.file.Files.readAllBytes(jpeg(folder.getRoot(), 80, 60).toPath());
        try (OutputStream out = new FileOutputStream(providerFile(output))) {
            out.write(picture);
        }
        // The data is null because the camera delivers the picture only through the output Uri.
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, null);
        await(() -> answer[0] != null || answer[1] != null);

        assertNull(answer[1]);
        JSONObject data = JSON.parseObject(answer[0]).getJSONObject("result");
        assertTrue(data.getString("photoId"), data.getString("photoId").startsWith("cunfilen://"));
        assertTrue(data.getString("thumbnailUri").startsWith("content://" + AppStart.app().getPackageName() + ".media.MediaProvider/photo/h5sting/filepath?path="));
        // MediaProvider serves only named files: the thumbnail is a readable .jpg
        File thumbnail = new File(Uri.parse(data.getString("thumbnailUri")).getQueryParameter("path"));
        assertTrue(thumbnail.getName().endsWith(".jpg") && thumbnail.length() > 0);
    }

    @Test
    public void cancellingTheSelectPopupReportsNothingSelected() {
        final boolean[] none = new boolean[1];
        // This overload takes no request code; only onNoSelected is overridden, so any other
        // outcome fails through Select.
        service.selectPhoto(page, 1, null, new Select() {
            @Override
            public void onNoSelected() {
                none[0] = true;
            }
        });
        AppStart.idle();
        tap(R.id.media_popup_selectphoto_cancel);
        // Checked straight after tap with no await, so the cancel row reports onNoSelected during
        // the click or the idle that follows it.
        assertTrue(none[0]);
    }

    @Test
    public void selectedPhotoLoadsIntoAViewAndGivesPathAndBitmap() throws Exception {
        String photoId = selectFromAlbum(120, 90);

        // Asks for both the file path and a decoded bitmap in one call, so each part carries its
        // own success flag.
        GetPhotoResult result = getPhoto(photoId, GetPhotoResultType.combineResultType(GetPhotoResultType.FILEPATH, GetPhotoResultType.BITMAP));
        assertTrue(result.getFilePath().success);
        assertTrue(new File(result.getFilePath().result).isFile());
        // The bitmap keeps the stored JPEG's size: 120 wide, and 90 high in the check below.
        assertEquals(120, result.getBitmapResult().result.getWidth());

        final ImageView view = new ImageView(page);
        service.loadPhoto(photoId, view);
        // loadPhoto fills the view asynchronously, so the wait ends once a BitmapDrawable is set.
        await(() -> view.getDrawable() instanceof BitmapDrawable);
        assertEquals(90, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void uploadCopiesThePhotosToTheGatewayAtOnceAndReportsTheirUrls() throws Exception {
        // Three distinct widths give three distinct files, and later show that each photo was
        // uploaded exactly once.
        List<String> photoIds = java.util.Arrays.asList(selectFromAlbum(64, 48), selectFromAlbum(65, 48), selectFromAlbum(66, 48));
        final List<UploadPhotoBean> success = new ArrayList<>();
        final List<String> failed = new ArrayList<>();
        final boolean[] done = new boolean[1];
        // the helper keeps callbacks weakly, so the caller holds on to it
        Upload callback = new Upload() {
            @Override
            public void onCompleteUpload(@NonNull List<UploadPhotoBean> successFiles, @NonNull List<String> failedFiles) {
                success.addAll(successFiles);
                failed.addAll(failedFiles);
                done[0] = true;
            }
        };
        // the space has no folder yet: the parallel uploads make it together
        service.uploadPhoto(photoIds, "crius_oss", callback);
        // Naming callback in the condition keeps it strongly reachable until the wait ends.
        await(() -> done[0] && callback != null);
        assertTrue(failed.toString(), failed.isEmpty());
        assertEquals(3, success.size());
        java.util.Set<Integer> widths = new java.util.HashSet<>();
        for (UploadPhotoBean bean : success) {
            // The url is a file Uri whose path is the uploaded copy under uploads/crius_oss in the
            // gateway folder.
            File stored = new File(Uri.parse(bean.url).getPath());
            assertTrue(stored.isFile());
            assertTrue(stored.getPath().startsWith(new File(folder.getRoot(), "uploads/crius_oss").getPath()));
            assertTrue(bean.getOssFileId().startsWith("crius_oss/"));
            widths.add(bean.width);
        }
        // The comparison ignores order, since the parallel uploads may finish in any order.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(64, 65, 66)), widths);
    }

    @Test
    public void uploadOfAMissingPhotoFailsAndACancelledUploadReportsTheRest() throws Exception {
        final List<Integer> codes = new ArrayList<>();
        final List<String> failed = new ArrayList<>();
        Upload failing = new Upload() {
            @Override
            public void onFailure(@NonNull String photoId, int errcode, @NonNull String msg) {
                codes.add(errcode);
            }

            @Override
            public void onCompleteUpload(@NonNull List<UploadPhotoBean> successFiles, @NonNull List<String> failedFiles) {
                failed.addAll(failedFiles);
            }
        };
        // An id that was never stored must fail through onFailure and then through
        // onCompleteUpload's failed list.
        service.uploadPhoto(Collections.singletonList("cunfilen://no-such-photo"), "private_tfs", failing);
        await(() -> !failed.isEmpty() && failing != null);
        assertEquals(Collections.singletonList("cunfilen://no-such-photo"), failed);
        // The single failure carries code 1002.
        assertEquals(Collections.singletonList(1002), codes);

        String photoId = selectFromAlbum(64, 48);
        final List<String> notUploaded = new ArrayList<>();
        Upload cancelled = new Upload() {
            @Override
            public void onCancelUpload(@NonNull List<UploadPhotoBean> successFiles, @NonNull List<String> errFiles,
                                       @NonNull List<String> notUploadLocalFiles) {
                notUploaded.addAll(notUploadLocalFiles);
            }
        };
        // uploadPhoto returns the task id that cancelUploadPhoto takes; the cancel is issued
        // before the looper runs again.
        int taskId = service.uploadPhoto(Collections.singletonList(photoId), "private_tfs", cancelled);
        service.cancelUploadPhoto(taskId);
        await(() -> !notUploaded.isEmpty() && cancelled != null);
        // The photo left unsent by the cancel is reported in notUploadLocalFiles.
        assertEquals(Collections.singletonList(photoId), notUploaded);
    }

    @Test
    public void previewOpensThePreviewPageAtTheChosenPhoto() throws Exception {
        String first = selectFromAlbum(40, 30);
        String second = selectFromAlbum(50, 30);
        // Clears the activities the earlier selects started, so the next started activity is the
        // preview page.
        shadowOf(AppStart.app()).clearNextStartedActivities();
        // Index 1 selects the second of two photos; the indicator shows index plus one over the
        // count, "2/2".
        service.previewGroupPhotos(page, java.util.Arrays.asList(first, second), 1);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(PreviewPhotoActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is replayed into a real PreviewPhotoActivity to check the starting
        // position it carries.
        PreviewPhotoActivity preview = Robolectric.buildActivity(PreviewPhotoActivity.class, intent).setup().get();
        assertEquals(1, preview.getCurrentIndex());
        assertEquals("2/2", ((android.widget.TextView) preview.findViewById(R.id.activity_previewphoto_txtindicator)).getText().toString());
    }

    @Test
    public void deleteRemovesTheStoredPhotoAndDeletingAMissingOneSucceeds() throws Exception {
        String photoId = selectFromAlbum(40, 30);
        final Object[] outcome = new Object[2];
        // Slot 0 receives this result, and slot 1 the second call's, so the first answer cannot
        // satisfy the second wait.
        service.deletePhoto(photoId, new Delete(outcome, 0));
        await(() -> outcome[0] != null);
        assertEquals("ok", outcome[0]);
        GetPhotoResult result = getPhoto(photoId, GetPhotoResultType.combineResultType(GetPhotoResultType.FILEPATH));
        // After the delete the stored file is gone, so the file path result reports failure.
        assertFalse(result.getFilePath().success);

        // Deleting an id that was never stored still ends in onSuccess.
        service.deletePhoto("cunfilen://never-stored", new Delete(outcome, 1));
        await(() -> outcome[1] != null);
        assertEquals("ok", outcome[1]);
    }

    /**
     * Writes "ok" or the boxed failure code into one slot of a shared array chosen by index.
     */
    private static final class Delete implements ResultCallback<Object> {
        private final Object[] outcome;
        private final int index;

        Delete(Object[] outcome, int index) {
            this.outcome = outcome;
            this.index = index;
        }

        @Override
        public void onSuccess(Object o) {
            outcome[index] = "ok";
        }

        @Override
        public void onFailure(int code, String msg) {
            outcome[index] = code;
        }
    }

    /**
     * Base callback that fails the test on an empty selection or on any failure; tests override
     * only the outcome they expect.
     */
    private static class Select implements SelectPhotoResultCallback {
        @Override
        public void onNoSelected() {
            throw new AssertionError("nothing selected");
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            throw new AssertionError(errCode + " " + errMsg);
        }

        @Override
        public void onBeginStore() {
        }

        @Override
        public void onComplete(@NonNull List<String> photoIds, int totalCount, int failCount) {
        }
    }

    /**
     * Base callback with every method empty, so each test overrides only the events it checks.
     */
    private static class Upload implements UploadPhotoResultCallback {
        @Override
        public void onStartUpload(int totalCount) {
        }

        @Override
        public void onProcessUpload(int successCount, int failCount, int remainCount) {
        }

        @Override
        public void onFailure(@NonNull String photoId, int errcode, @NonNull String msg) {
        }

        @Override
        public void onCancelUpload(@NonNull List<UploadPhotoBean> successFiles, @NonNull List<String> errFiles,
                                   @NonNull List<String> notUploadLocalFiles) {
        }

        @Override
        public void onCompleteUpload(@NonNull List<UploadPhotoBean> successFiles, @NonNull List<String> failedFiles) {
        }
    }
}
