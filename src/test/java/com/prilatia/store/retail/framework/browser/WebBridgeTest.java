/*
 * Drives the app's JS bridge end to end under Robolectric. Each test opens a page in the web
 * container through WebPages, calls a plugin action the way page script does, and reads the
 * javascript: URL the container loads back for onSuccess or onFailure and the result fields. Calls
 * that answer at once use call. Calls that wait for a dialog or picker use send, then act on the
 * latest dialog or popup, then waitForAnswer with the same token. Side effects are read from
 * Robolectric shadows: started intents, shown dialogs and the analytics tracker's sent hits.
 */
package com.prilatia.store.retail.framework.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.prilatia.store.retail.android.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A page in the web container calling the app's JS bridge plugins through "__windvane__". */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

    @Test
    public void pageGetsClientInfoFromCunBase() {
        WebPages page = WebPages.open();
        String js = page.call("CUNBase.getClientInfo", "{}");
        assertTrue(js, WebPages.isSuccess(js));
        assertTrue(js, js.contains("\"platform\":\"android\""));
        assertTrue(js, js.contains("\"code\":\"1\""));
        // every bridge call is traced: name, HY_SUCCESS and the page's params
        java.util.Map<String, String> hit = null;
        // The loop does not break, so if several hits match, the last one sent is the one checked.
        for (java.util.Map<String, String> h : com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            if ("JsBridge".equals(h.get("ARG1")) && "CUNBase.getClientInfo".equals(h.get("ARG2"))) {
                hit = h;
            }
        }
        assertNotNull(hit);
        // ARG3 holds the result code, and reqParams holds the params string exactly as the page
        // passed it, "{}" here.
        assertTrue(hit.get("ARG3"), hit.get("ARG3").contains("HY_SUCCESS"));
        assertEquals("{}", hit.get("reqParams"));
    }

    @Test
    public void aliasCallReachesTheRegisteredPlugin() {
        WebPages page = WebPages.open();
        // Clearing the queue first means getNextStartedActivity returns the intent this call
        // started, not one left from opening the page.
        shadowOf(AppStart.app()).clearNextStartedActivities();
        // CUNRoute.openPage is an alias of Route.openPage
        String js = page.call("CUNRoute.openPage", "{\"path\":\"https://web.example.test/retail/next.html\"}");
        assertTrue(js, WebPages.isSuccess(js));
        // The alias is shown by its effect: a new WebContainerActivity intent whose EXTRA_URL is
        // the requested path, unchanged.
        Intent next = shadowOf(AppStart.app()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WebContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://web.example.test/retail/next.html", next.getStringExtra(WebContainerActivity.EXTRA_URL));
    }

    @Test
    public void unknownPluginOrActionOrBadNameGetsNoHandler() {
        WebPages page = WebPages.open();
        // All three cases end in HY_NO_HANDLER: an unknown plugin, a known plugin with an unknown
        // action, and a name with no dot and so no action part.
        String js = page.call("NoSuchPlugin.doIt", "{}");
        assertTrue(js, WebPages.isFailure(js));
        assertTrue(js, js.contains("HY_NO_HANDLER"));

        js = page.call("CUNBase.noSuchAction", "{}");
        assertTrue(js, WebPages.isFailure(js));
        assertTrue(js, js.contains("HY_NO_HANDLER"));

        js = page.call("CUNBase", "{}");
        assertTrue(js, WebPages.isFailure(js));
        assertTrue(js, js.contains("HY_NO_HANDLER"));
    }

    @Test
    public void paramsThatAreNoJsonObjectAreRefused() {
        WebPages page = WebPages.open();
        // "[1,2]" is valid JSON but not an object, so it is refused with HY_PARAM_ERR before the
        // phone action runs.
        String js = page.call("CUNPhone.call", "[1,2]");
        assertTrue(js, WebPages.isFailure(js));
        assertTrue(js, js.contains("HY_PARAM_ERR"));
    }

    @Test
    public void phoneCallOpensTheDialerAndEmptyNumberIsRefused() {
        WebPages page = WebPages.open();
        String js = page.call("CUNPhone.call", "{\"phoneNum\":\"\"}");
        assertTrue(js, WebPages.isFailure(js));

        shadowOf(AppStart.app()).clearNextStartedActivities();
        // The number becomes the intent's data after "tel:", so "10086" gives "tel:10086".
        // ACTION_DIAL only opens the dialer and does not place the call.
        js = page.call("CUNPhone.call", "{\"phoneNum\":\"10086\"}");
        assertTrue(js, WebPages.isSuccess(js));
        Intent dial = shadowOf(AppStart.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void isLoginDataDoesNotLeakIntoLaterResults() {
        WebPages page = WebPages.open();
        String js = page.call("CUNAccount.isLogin", "{}");
        assertTrue(js, WebPages.isSuccess(js));
        // No one is logged in here, so isLogin answers the string "false".
        assertTrue(js, js.contains("\"result\":\"false\""));
        // a plain success of another plugin must not carry isLogin's data
        js = page.call("WVWindow.openWindow", "{\"url\":\"https://web.example.test/retail/other.html\"}");
        assertTrue(js, WebPages.isSuccess(js));
        assertFalse(js, js.contains("\"result\""));
    }

    @Test
    public void applicationOpenSettingsOpensAppDetails() {
        WebPages page = WebPages.open();
        shadowOf(AppStart.app()).clearNextStartedActivities();
        String js = page.call("WVApplication.openSettings", "{}");
        assertTrue(js, WebPages.isSuccess(js));
        Intent settings = shadowOf(AppStart.app()).getNextStartedActivity();
        // APPLICATION_DETAILS_SETTINGS with a "package:" data URI opens the details screen of this
        // app's own package.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + AppStart.app().getPackageName(), settings.getDataString());
        // the SDK's own WVApplication actions are not rebuilt
        js = page.call("WVApplication.getNotificationSettings", "{}");
        assertTrue(js, js.contains("HY_NO_HANDLER"));
    }

    @Test
    public void itemsDialogAnswersWithTheChosenItem() {
        WebPages page = WebPages.open();
        // send returns once the plugin has run, so the items dialog is already showing but nothing
        // has been answered yet.
        String token = page.send("CUNUI.showItemsDialog",
                "{\"title\":\"选择\",\"items\":[{\"name\":\"甲\"},{\"name\":\"乙\"}]}");
        // Five short polling rounds find no answer, which shows the call waits for a choice and
        // does not answer at once.
        assertEquals(null, page.waitForAnswer(token, 5));
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // Index 1 is the second item, "乙", so the answer must carry selectedIndex 1 and that name.
        shadowOf(dialog).clickOnItem(1);
        String js = page.waitForAnswer(token);
        assertTrue(js, WebPages.isSuccess(js));
        assertTrue(js, js.contains("\"selectedIndex\":1"));
        assertTrue(js, js.contains("乙"));
    }

    @Test
    public void singleSelectPreselectsTheRowOfSelectedValue() {
        WebPages page = WebPages.open();
        String token = page.send("CUNUI.showSingleSelect", "{\"title\":\"仓库\",\"selectedValue\":\"W2\",\"items\":["
                + "{\"name\":\"一仓\",\"code\":\"W1\"},{\"name\":\"二仓\",\"code\":\"W2\"},{\"name\":\"三仓\",\"code\":\"W3\"}]}");
        assertEquals(null, page.waitForAnswer(token, 5));
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // selectedValue "W2" matches the code of the second item, so the checked row is index 1.
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
    }

    @Test
    public void datePickerAnswersWithThePickedDate() {
        WebPages page = WebPages.open();
        String token = page.send("CUNDatePickerHandler.showDatePicker", "{\"date\":\"2026-03-15\",\"dateStyle\":2}");
        android.widget.PopupWindow picker = shadowOf(AppStart.app()).getLatestPopupWindow();
        assertNotNull(picker);
        // Confirming without moving the picker must answer with the same date the page passed in.
        picker.getContentView().findViewById(com.prilatia.store.retail.android.R.id.cun_date_time_picker_confirm).performClick();
        String js = page.waitForAnswer(token);
        assertTrue(js, WebPages.isSuccess(js));
        assertTrue(js, js.contains("\"date\":\"2026-03-15\""));
    }

    @Test
    public void orangeConfigIsReadForThePageUnderItsAlias() {
        WebPages page = WebPages.open();
        java.util.Map<String, String> values = new java.util.HashMap<>();
        values.put("web_banner_text", "春季上新");
        // The push goes to the default namespace under a name made fresh by System.nanoTime. The
        // page then reads the key through the CUNWVConfig alias.
        com.taobao.orange.OrangeConfig.getInstance().onConfigPushed(
                com.prilatia.store.retail.framework.service.ConfigCenterService.DEF_NAME_SPACE, "web" + System.nanoTime(), values);
        String js = page.call("CUNWVConfig.getOrangeConfig", "{\"key\":\"web_banner_text\"}");
        assertTrue(js, WebPages.isSuccess(js));
        assertTrue(js, js.contains("春季上新"));
    }

    @Test
    public void otherAppsNativeAndShareFamilies() {
        WebPages page = WebPages.open();
        // An empty packageName fails with a message naming the parameter. The app's own package is
        // installed, so it answers install "1".
        String js = page.call("CUNCommonHandler.isAPPInsalled", "{\"packageName\":\"\"}");
        assertTrue(js, WebPages.isFailure(js));
        assertTrue(js, js.contains("packageName参数不能为空"));
        js = page.call("CUNCommonHandler.isAPPInsalled", "{\"packageName\":\"" + AppStart.app().getPackageName() + "\"}");
        assertTrue(js, js.contains("\"install\":\"1\""));
        // Robolectric's package manager does not have this package, so isInstall is "0".
        js = page.call("WVNative.isInstall", "{\"packageName\":\"com.taobao.taobao\"}");
        assertTrue(js, WebPages.isSuccess(js));
        assertTrue(js, js.contains("\"isInstall\":\"0\""));

        shadowOf(AppStart.app()).clearNextStartedActivities();
        // The image URLs are joined with commas into the shared intent's EXTRA_TEXT. The chooser
        // wrapping that intent is started from the container activity, so the container's shadow
        // is read instead of the application's.
        js = page.call("CunShare.startSystemShare", "{\"imageUrls\":[\"a.png\",\"b.png\"]}");
        assertTrue(js, WebPages.isSuccess(js));
        Intent chooser = shadowOf(page.container).getNextStartedActivity();
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("a.png,b.png", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void cancelledDownloadDialogIsAnsweredAsCancel() {
        WebPages page = WebPages.open();
        String token = page.send("CUNCommonHandler.checkAPPInsalledAndOpen",
                "{\"packageName\":\"com.example.notinstalled\",\"title\":\"下载\",\"message\":\"请先安装\"}");
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // back key or a touch outside cancels the dialog without pressing a button
        dialog.cancel();
        String js = page.waitForAnswer(token);
        assertTrue(js, WebPages.isSuccess(js));
        assertTrue(js, js.contains("cancelDownloadApp"));
    }

    @Test
    public void alertButtonAnswersWithSuccessCode() {
        WebPages page = WebPages.open();
        String token = page.send("CUNUI.alert", "{\"msg\":\"hi\"}");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Pressing the middle button answers success with code "1".
        dialog.findViewById(com.prilatia.store.retail.android.R.id.dialog_mid_button).performClick();
        String js = page.waitForAnswer(token);
        assertTrue(js, WebPages.isSuccess(js));
        assertTrue(js, js.contains("\"code\":\"1\""));
    }

    @Test
    public void linkFromOutsideOpensItsPageInTheWebContainer() {
        String url = "https://web.example.test/retail/promo.html";
        // The page URL is encoded into the link's url parameter so that its own ':' and '/'
        // characters survive parsing.
        android.net.Uri link = android.net.Uri.parse("tmypretail://webview?url=" + android.net.Uri.encode(url));
        com.prilatia.store.retail.android.main.WelcomeActivity welcome = AppStart.launch(new Intent(Intent.ACTION_VIEW, link));
        androidx.fragment.app.DialogFragment consent = (androidx.fragment.app.DialogFragment)
                welcome.getSupportFragmentManager().findFragmentByTag("protocol_dialog");
        // The consent dialog is only there while consent is not yet given. Accepting it and idling
        // lets the start go on.
        if (consent != null) {
            consent.getDialog().findViewById(com.prilatia.store.retail.android.R.id.tvAccept).performClick();
            AppStart.idle();
        }
        // The link first brings up MainActivity, and only then the container on top of it, so the
        // activities are taken in that order.
        AppStart.next(com.prilatia.store.retail.android.main.MainActivity.class);
        WebContainerActivity container = AppStart.next(WebContainerActivity.class);
        BrowserFragment fragment = (BrowserFragment) container.mFragment;
        assertEquals(url, shadowOf(fragment.mWebView).getLastLoadedUrl());
    }
}
