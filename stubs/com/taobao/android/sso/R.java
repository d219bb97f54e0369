// Stand-in for the SSO SDK's resource class (not served): ids are looked up in the app's merged resources at first use.
package com.taobao.android.sso;

import android.content.Context;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

public final class R {
    public static final class string {
        public static int aliuser_network_error = lookup("aliuser_network_error", "string");
    }

    static int lookup(String name, String type) {
        Context context = DataProviderFactory.getApplicationContext();
        return context == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
