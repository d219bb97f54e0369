/*
 * Runs the whole ad cycle in one test. It logs in with an ad answer in the gateway, relaunches and
 * expects AdActivity that skips to MainActivity, then fetches with an empty answer and expects the
 * cached image file to be deleted. The image is a real PNG in the temporary folder, referenced by
 * a file URI inside the ad answer, so fetching and saving it needs no network.
 */
package com.prilatia.store.retail.android.main.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.widget.TextView;

import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.android.login.LoginTestSupport;
import com.prilatia.store.retail.android.main.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import mtopsdk.gateway.MtopGateway;

/**
 * The launch ad: fetched from the gateway after the role is chosen, shown by the next start, and
 * removed by an answer that holds no ad.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLaunchTest {

    /**
     * The API name, which is also the answer file's base name.
     */
    static final String AD_API = "mtop.cuntaoic.tmyplaunchquery.querycommonlaunch";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        MtopGateway.setDataFolder(null);
    }

    @Test
    public void adIsShownOnTheNextStartAndAnAnswerWithoutOneRemovesIt() throws Exception {
        File dir = LoginTestSupport.gateway(folder.newFolder("gateway"));
        // File URI of the generated image, which is placed inside the ad content below.
        String image = Uri.fromFile(png(folder.newFile("ad.png"))).toString();
        // The API's data holds the launch plans by key; each plan's content is JSON text.
        LoginTestSupport.answer(dir, AD_API, "{\"data\":{\"launch_1\":{\"taskId\":\"t1\",\"name\":\"双12\",\"contentList\":"
                + "[\"{\\\"image\\\":\\\"" + image + "\\\",\\\"title\\\":\\\"双12\\\"}\"]}}}");

        // Choosing the role fetches the ad; the image is saved under the user and role.
        LoginTestSupport.startAndLogin("store_a");
        // Waits until login has started its next page, the gesture lock, before drawing on it.
        LoginTestSupport.waitFor(() -> shadowOf(AppStart.app()).peekNextStartedActivity() != null);
        LoginTestSupport.chooseRole(LoginTestSupport.setPinThenRolePage(0, 1, 2, 5), 0);
        // The ad file is set only after the image has been fetched and saved, which happens in a
        // background call.
        LoginTestSupport.waitFor(() -> AdManager.getInstance().getAdFile() != null);
        MtopGateway.Received request = MtopGateway.lastRequest(AD_API);
        // Position 0 is store_manager, which is sent by its role name.
        assertEquals("store_manager", request.data.getString("roleData"));
        assertEquals("android", request.data.getString("appType"));

        // Next start: the welcome page hands over to the ad, which is skipped to home.
        shadowOf(AppStart.app()).clearNextStartedActivities();
        // Earlier starts were cleared just above, so the AdActivity fetched below comes from this
        // launch.
        AppStart.launch(null);
        AdActivity ad = AppStart.next(AdActivity.class);
        TextView skip = ad.findViewById(R.id.tvSkip);
        // The skip text is also the failure message, so a wrong label shows up in the report.
        assertTrue(skip.getText().toString(), skip.getText().toString().startsWith("快速跳过"));
        skip.performClick();
        assertNotNull(AppStart.next(MainActivity.class));

        // An answer without an ad clears the cached one.
        LoginTestSupport.answer(dir, AD_API, "{\"data\":{}}");
        // The path is kept before the fetch, because getAdFile returns null afterwards.
        File adFile = AdManager.getInstance().getAdFile();
        AdManager.getInstance().fetchAd();
        LoginTestSupport.waitFor(() -> AdManager.getInstance().getAdFile() == null);
        // The old image is deleted from disk, not only forgotten.
        assertFalse(adFile.exists());
    }

    private static File png(File file) throws Exception {
        // An 8x8 image filled with one color, written as PNG through the JVM's ImageIO rather than
        // Android's Bitmap.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, 0xFFE64A19);
            }
        }
        ImageIO.write(image, "png", file);
        return file;
    }
}
