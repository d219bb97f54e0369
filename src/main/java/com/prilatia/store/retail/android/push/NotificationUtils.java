/*
 * Posts, cancels and reports the status of system notifications through NotificationManagerCompat,
 * using the application context from AppContext. notify draws a fresh id from a shared counter and
 * builds the notification with getNotification. getNotification first registers the default
 * high-importance channel, then lets the caller's customizer fill in the builder. notify then
 * posts the result and returns the id so the caller can cancel it later. All members are static,
 * and the id counter is the only state they share.
 */
package com.prilatia.store.retail.android.push;

import android.app.Notification;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.AppUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 用以支持通知栏的打开和展示
 */
public final class NotificationUtils {
    public static final String TAG = "NotificationUtils";
    /**
     * The counter is shared by every caller and is atomic, so concurrent posts get distinct ids.
     * It starts at 1000, so the first id handed out is 1001.
     */
    public static final AtomicInteger ID_GENERATOR = new AtomicInteger(1000);
    public static final String CHANNEL_ID_DEFAULT = "TmYpRetail";

    /**
     * 生成一个新的Notification ID
     *
     * @return id
     */
    public static int genNotificationId() {
        // Increments before returning, so every call gets a new id.
        return ID_GENERATOR.addAndGet(1);
    }

    /**
     * 获取当前通知栏消息ID
     *
     * @return 当前notification ID
     */
    public static int getCurNotificationId() {
        // Returns the last id handed out, or 1000 if none has been generated yet; the counter does
        // not advance.
        return ID_GENERATOR.get();
    }

    /**
     * 判断当前应用的通知栏权限是否打开
     *
     * @return true 打开 false 关闭
     */
    public static boolean areNotificationsEnabled() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(AppContext.getContext());
        return notificationManagerCompat.areNotificationsEnabled();
    }

    /**
     * 按照预定格式通知消息，返回一个Notification ID，失败时返回 -1
     *
     * @param customizer callback
     */
    public static int notify(@Nullable AppUtils.Consumer<NotificationCompat.Builder> customizer) {
        // -1 is the failure value the caller receives when anything below throws.
        int id = -1;
        try {
            // The id is consumed even if posting later fails, so ids are not reused.
            id = genNotificationId();
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(AppContext.getContext());
            notificationManagerCompat.notify(id, getNotification(customizer));
            Logger.d(TAG, "post notify " + id);
        } catch (Throwable e) {
            Logger.e(TAG, "post notify failed. " + e.getMessage(), e);
            // Resets to -1 so a failed post never returns a counter value that was not posted.
            id = -1;
        }
        return id;
    }

    /**
     * cancel provide tag and id
     *
     * @param tag tag
     * @param id  id
     */
    public static void cancel(@Nullable String tag, int id) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(AppContext.getContext());
        // Both the tag and the id must match the ones used when posting; notify here always posts
        // without a tag.
        notificationManagerCompat.cancel(tag, id);
    }

    /**
     * 取消某个消息
     *
     * @param id Notification Id
     */
    public static void cancel(int id) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(AppContext.getContext());
        notificationManagerCompat.cancel(id);
    }

    /**
     * 取消所有消息
     */
    public static void cancelAll() {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(AppContext.getContext());
        notificationManagerCompat.cancelAll();
    }

    public static void createDefaultNotificationChannel() {
        // On API levels below this check no channel is registered and the builder just carries the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(AppContext.getContext());
            // High importance lets messages on this channel show as heads-up notifications. Badges
            // are enabled and a fixed vibration pattern in milliseconds is set.
            NotificationChannelCompat channel = new NotificationChannelCompat.Builder(CHANNEL_ID_DEFAULT, NotificationManagerCompat.IMPORTANCE_HIGH)
                    .setName("优悠家通知").setDescription("消息默认通知")
                    .setShowBadge(true).setVibrationPattern(new long[]{100L, 200L, 300L, 400L}).build();
            notificationManagerCompat.createNotificationChannel(channel);
        }
    }

    public static Notification getNotification(@Nullable AppUtils.Consumer<NotificationCompat.Builder> customizer) {
        // Runs before every build so the channel exists before the first post. Registering a
        // channel with an existing id again does not create a duplicate.
        createDefaultNotificationChannel();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.getApplication(),
                CHANNEL_ID_DEFAULT);
        if (customizer != null) {
            // Without a customizer the builder is built with only its channel id set.
            customizer.accept(builder);
        }
        return builder.build();
    }
}
