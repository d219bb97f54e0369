/*
 * Starts the app to MainActivity and pushes a body on the default ACCS client as an agooSend
 * message. It then finds the service start this caused, runs AgooService for it by hand and reads
 * the posted notifications from the shadow NotificationManager. A JSON body with a title and text
 * gives one notification on the default channel; a non-JSON body or one without a title gives
 * none.
 */
package com.prilatia.store.retail.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.prilatia.store.retail.android.AgooService;
import com.prilatia.store.retail.android.AppStart;
import com.prilatia.store.retail.android.main.MainActivity;
import com.taobao.accs.ACCSClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * An agoo message arriving on the ACCS channel after consent: the channel hands it to the app's
 * receive service (set by OtherInitJob), which Android starts, and AgooService posts it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Works like LoginTestSupport.waitFor, but takes a BooleanSupplier so the condition throws no
     * checked exception, and puts the name into the timeout message. It waits ten seconds in 20 ms
     * steps, with AppStart.idle between checks.
     */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            AppStart.idle();
            Thread.sleep(20);
        }
    }

    /** Sends a message on the channel and runs the service start Android was asked for. */
    private static Intent deliver(String messageId, String body) throws Exception {
        // The client must exist, be connected and hold the application context before data can
        // reach the app. An exception while it is being set up counts as not ready yet.
        waitUntil("accs bind", () -> {
            try {
                ACCSClient client = ACCSClient.getAccsClient("default");
                return client != null && client.isConnected() && ACCSClient.getContext() == AppStart.app();
            } catch (Exception e) {
                return false;
            }
        });
        // The service is agooSend, the data id is the message id, and the body is sent as UTF-8
        // bytes.
        ACCSClient.getAccsClient("default").receiveData("agooSend", messageId, body.getBytes(StandardCharsets.UTF_8));
        Intent started;
        // Started services are taken off the queue until AgooService's is found, and any others
        // are dropped. If none was started, started ends up null and the assertion fails.
        do {
            started = shadowOf(AppStart.app()).getNextStartedService();
        } while (started != null && !AgooService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        // The started intent is only recorded, so the service is created here and started with
        // flags 0 and start id 1.
        Robolectric.buildService(AgooService.class, started).create().startCommand(0, 1);
        AppStart.idle();
        return started;
    }

    private static List<Notification> posted() {
        NotificationManager manager = (NotificationManager) AppStart.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void messageWithTitleAndTextBecomesANotification() throws Exception {
        AppStart.startToNextPage(MainActivity.class);
        Intent started = deliver("m-1", "{\"title\":\"到货提醒\",\"text\":\"新品已到店，请及时上架\"}");
        // The message id arrives in the intent's id extra.
        assertEquals("m-1", started.getStringExtra("id"));

        List<Notification> notifications = posted();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        // The notification uses the default channel, and the manager also holds that channel.
        assertEquals(NotificationUtils.CHANNEL_ID_DEFAULT, notification.getChannelId());
        assertEquals("到货提醒", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("新品已到店，请及时上架", notification.extras.getString(Notification.EXTRA_TEXT));
        NotificationManager manager = (NotificationManager) AppStart.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(NotificationUtils.CHANNEL_ID_DEFAULT));
    }

    @Test
    public void malformedOrUntitledBodiesPostNothing() throws Exception {
        AppStart.startToNextPage(MainActivity.class);
        // Not JSON.
        deliver("m-2", "title=到货提醒");
        // Valid JSON, but without a title.
        deliver("m-3", "{\"text\":\"没有标题\"}");
        // Neither delivery posted anything.
        assertTrue(posted().isEmpty());
    }
}
