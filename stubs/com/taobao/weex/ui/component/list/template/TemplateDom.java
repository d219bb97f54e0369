// Stand-in for the Weex SDK's recycle-list virtual dom helper (not served): virtual refs look like "ref@position".
package com.taobao.weex.ui.component.list.template;

import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.component.WXComponent;

public class TemplateDom {
    public static final char SEPARATOR = '@';

    public static boolean isVirtualDomRef(String ref) {
        return ref != null && ref.indexOf(SEPARATOR) > 0;
    }

    /**
     * No recycle list is rendered here, so a virtual ref resolves only when its template
     * component was created under the ref before the separator.
     */
    public static WXComponent findVirtualComponentByVRef(String instanceId, String ref) {
        if (!isVirtualDomRef(ref)) {
            return null;
        }
        String templateRef = ref.substring(0, ref.indexOf(SEPARATOR));
        return WXSDKManager.getInstance().getWXRenderManager().getWXComponent(instanceId, templateRef);
    }
}
