// Stand-in for the login SDK's UT reporting (not served): events go to the log.
package com.ali.user.mobile.log;

import android.util.Log;

import java.util.Properties;

public class UserTrackAdapter {
    public static void sendUT(String event, Properties properties) {
        Log.d("UserTrackAdapter", event + " " + properties);
    }

    public static void sendUT(String page, String event, String arg1, String arg2, Properties properties) {
        Log.d("UserTrackAdapter", page + "/" + event + " " + arg1 + " " + arg2 + " " + properties);
    }
}
