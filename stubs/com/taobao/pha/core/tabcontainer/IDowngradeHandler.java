// Stand-in for the PHA SDK's downgrade handler interface (not served).
package com.taobao.pha.core.tabcontainer;

import android.content.Context;
import android.net.Uri;

public interface IDowngradeHandler {
    boolean downgrade(Uri uri, Context context, Boolean useWeb);
}
