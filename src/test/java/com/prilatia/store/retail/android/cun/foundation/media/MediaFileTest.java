/*
 * Drives two media services against local endpoints. previewFile is fed a PDF by an HttpServer on
 * a free localhost port and must end in an ACTION_VIEW intent whose FileProvider Uri leads to a
 * file holding the same bytes. generateOssFileLink reads its link from a JSON file in the
 * gateway's data folder and fails once that file is removed. Callbacks write into one-element
 * arrays that MediaPhotoTest.await polls while running the main looper.
 */
package com.prilatia.store.retail.android.cun.foundation.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.cun.foundation.media.callback.PreviewFileResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.callback.ResultCallback;
import com.prilatia.store.retail.android.cun.foundation.media.enumeration.FileIdType;
import com.prilatia.store.retail.android.cun.foundation.media.wrapper.CancelableWrapper;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.io.File;

import mtopsdk.gateway.MtopGateway;

/**
 * FileMediaService.previewFile (download, then open through the FileProvider) and
 * CommonMediaService's OSS links through the mtop gateway stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaFileTest {

    /**
     * The answer file for this API is "<OSS_API>.json" in the gateway folder.
     */
    private static final String OSS_API = "mtop.cun.taobao.platformOssFileService.getAttachmentUrl4dz";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Only the preview test creates a server, so it stays null elsewhere and tearDown checks for
     * that.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before launch, so the FileProvider does not resolve roots from a previous test's
        // directories.
        MediaPhotoTest.forgetFileProviderRoots();
        AppStart.launchAndAnswerConsent(true);
        MtopGateway.setDataFolder(folder.getRoot());
    }

    @After
    public void tearDown() {
        MtopGateway.setDataFolder(null);
        if (server != null) {
            // A delay of 0 stops the server at once and frees the port.
            server.stop(0);
        }
    }

    @Test
    public void previewFileDownloadsAndOpensItThroughTheFileProvider() throws Exception {
        final byte[] pdf = "%PDF-1.4 store report".getBytes(StandardCharsets.US_ASCII);
        // Port 0 lets the system pick a free port, which is read back from getAddress() to build
        // the URL; a backlog of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/files/report.pdf", exchange -> {
            // The content length is the exact byte count, so the download can match it against the
            // size passed to previewFile.
            exchange.sendResponseHeaders(200, pdf.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(pdf);
            }
        });
        server.start();
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a phone with its shared storage mounted: visible files go there
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Drops the activities started during launch, so getNextStartedActivity below returns the
        // viewer intent.
        shadowOf(AppStart.app()).clearNextStartedActivities();

        String url = "http://localhost:" + server.getAddress().getPort() + "/files/report.pdf";
        // A one-element array lets the callback record a failure code that the wait condition can
        // see.
        final int[] failure = {0};
        BundlePlatform.getService(FileMediaService.class).previewFile(AppStart.app(), url, "月报.pdf", "fid-1",
                FileIdType.GENERAL, pdf.length, new Preview(failure));
        Intent[] opened = new Intent[1];
        // The assignment inside the condition keeps the first started intent; the wait also ends
        // early if a failure is reported.
        MediaPhotoTest.await(() -> (opened[0] = shadowOf(AppStart.app()).getNextStartedActivity()) != null || failure[0] != 0);

        assertEquals(0, failure[0]);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        // The MIME type comes from the ".pdf" file name, e.g. "月报.pdf" gives "application/pdf".
        assertEquals("application/pdf", opened[0].getType());
        Uri uri = opened[0].getData();
        assertEquals(AppStart.app().getPackageName() + ".media.FileProvider", uri.getAuthority());
        // providerFile maps the Uri back to disk; the bytes there must equal the ones the server
        // sent.
        assertArrayEquals(pdf, Files.readAllBytes(MediaPhotoTest.providerFile(uri).toPath()));
    }

    @Test
    public void ossLinkComesFromItsMtopApiAndAMissingAnswerFails() throws Exception {
        CommonMediaService service = BundlePlatform.getService(CommonMediaService.class);
        Files.write(new File(folder.getRoot(), OSS_API + ".json").toPath(),
                "{\"result\":\"https://oss.store.example/a.jpg?sign=1\"}".getBytes(StandardCharsets.UTF_8));
        // Object holds either the String link or the boxed Integer error code, whichever callback
        // runs.
        final Object[] link = new Object[1];
        service.generateOssFileLink("crius_oss/a.jpg", new Link(link));
        MediaPhotoTest.await(() -> link[0] != null);
        assertEquals("https://oss.store.example/a.jpg?sign=1", link[0]);
        // The identifier passed in is sent unchanged as the "identifier" field.
        assertEquals("crius_oss/a.jpg", MtopGateway.lastRequest(OSS_API).data.getString("identifier"));

        // With the answer file gone, the next call must fail; the code arrives boxed, so 10001 is
        // compared as an Integer.
        new File(folder.getRoot(), OSS_API + ".json").delete();
        link[0] = null;
        service.generateOssFileLink("crius_oss/b.jpg", new Link(link));
        MediaPhotoTest.await(() -> link[0] != null);
        assertEquals(10001, link[0]);
    }

    /**
     * Writes the result into out[0], the link on success or the error code on failure, so one
     * check covers both outcomes.
     */
    private static final class Link implements ResultCallback<String> {
        private final Object[] out;

        Link(Object[] out) {
            this.out = out;
        }

        @Override
        public void onSuccess(String url) {
            out[0] = url;
        }

        @Override
        public void onFailure(int errCode, String errMsg) {
            out[0] = errCode;
        }
    }

    /**
     * The progress callbacks are ignored, and only onFailure records anything, so failure[0] stays
     * 0 unless a failure is reported.
     */
    private static final class Preview implements PreviewFileResultCallback {
        private final int[] failure;

        Preview(int[] failure) {
            this.failure = failure;
        }

        @Override
        public void onCreateProgressDialog(@NonNull CancelableWrapper cancelableWrapper) {
            // The preview must hand over a cancel wrapper when it opens its progress dialog.
            assertNotNull(cancelableWrapper);
        }

        @Override
        public void onUpdateProgress4ProgressDialog(long current, long total) {
        }

        @Override
        public void onCloseProgressDialog() {
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            failure[0] = errorCode;
        }
    }
}
