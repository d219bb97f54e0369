// Stand-in for SecurityGuard's initializer (not served).
package com.taobao.wireless.security.sdk.initialize;

import android.content.Context;

public interface IInitializeComponent {
    /** 0 on success, an error code otherwise. */
    int initialize(Context context);
}
