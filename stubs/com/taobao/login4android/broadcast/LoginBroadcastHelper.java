// Stand-in for the login SDK's broadcast helper (not served): registers receivers for the LoginAction names and sends them as package-local broadcasts.
package com.taobao.login4android.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.Map;

public class LoginBroadcastHelper {

    public static void registerLoginReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (LoginAction action : LoginAction.values()) {
            filter.addAction(action.name());
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Build.VERSION.SDK_INT >= 33) {
            app.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(receiver, filter);
        }
    }

    public static void unregisterLoginReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        try {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            app.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
            // not registered
        }
    }

    /**
     * Sends the action to this app's receivers only; extras are copied as strings.
     */
    public static void sendLoginBroadcast(Context context, LoginAction action, Map<String, String> extras) {
        sendLoginBroadcast(context, action, extras, null);
    }

    /**
     * With a final receiver the broadcast is ordered: that receiver has it after all the others.
     */
    public static void sendLoginBroadcast(Context context, LoginAction action, Map<String, String> extras,
                                          BroadcastReceiver after) {
        if (context == null || action == null) {
            return;
        }
        Intent intent = new Intent(action.name());
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            for (Map.Entry<String, String> e : extras.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        if (after == null) {
            context.sendBroadcast(intent);
        } else {
            context.sendOrderedBroadcast(intent, null, after, null, Activity.RESULT_OK, null, null);
        }
    }
}
