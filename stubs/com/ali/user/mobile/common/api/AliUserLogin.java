// Stand-in for the login SDK's AliUserLogin facade (not served): keeps the app's appearance extensions for the login host.
package com.ali.user.mobile.common.api;

public class AliUserLogin {
    private static volatile LoginApprearanceExtensions sExtensions;

    public static void setLoginAppreanceExtions(LoginApprearanceExtensions extensions) {
        sExtensions = extensions;
    }

    public static LoginApprearanceExtensions getAppreanceExtentions() {
        return sExtensions;
    }
}
