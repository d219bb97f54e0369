// Stand-in for the login SDK's default app data provider (not served): the login options the app sets plus its ttid/env.
package com.taobao.login4android.login;

import com.ali.user.mobile.app.dataprovider.DataProvider;

public class DefaultTaobaoAppProvider extends DataProvider {
    public boolean alwaysPwdLoginPriority = false;
    public boolean showHistoryFragment = true;
    public int maxHistoryAccount = 3;
}
