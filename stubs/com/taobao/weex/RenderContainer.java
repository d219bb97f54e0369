// Stand-in for the Weex SDK's render root view (not served): a plain FrameLayout owned by one instance.
package com.taobao.weex;

import android.content.Context;
import android.widget.FrameLayout;

public class RenderContainer extends FrameLayout {
    private WXSDKInstance mInstance;

    public RenderContainer(Context context) {
        super(context);
    }

    public void setSDKInstance(WXSDKInstance instance) {
        mInstance = instance;
    }

    public WXSDKInstance getSDKInstance() {
        return mInstance;
    }
}
