// Stand-in for the Agoo push SDK's message service base (not served): an Android Service that turns the start intent's "command" extra into the on* callbacks.
package com.taobao.agoo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class TaobaoBaseIntentService extends Service {
    public static final String EXTRA_COMMAND = "command";
    public static final String COMMAND_MESSAGE = "message";
    public static final String COMMAND_ERROR = "error";
    public static final String COMMAND_REGISTERED = "registration";
    public static final String COMMAND_UNREGISTERED = "unregistered";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            handleIntent(intent);
        } finally {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String command = intent.getStringExtra(EXTRA_COMMAND);
        if (COMMAND_ERROR.equals(command)) {
            onError(this, intent.getStringExtra("error"));
        } else if (COMMAND_REGISTERED.equals(command)) {
            onRegistered(this, intent.getStringExtra("token"));
        } else if (COMMAND_UNREGISTERED.equals(command)) {
            onUnregistered(this, intent.getStringExtra("token"));
        } else {
            onMessage(this, intent);
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String error);

    protected abstract void onRegistered(Context context, String token);

    protected abstract void onUnregistered(Context context, String token);
}
