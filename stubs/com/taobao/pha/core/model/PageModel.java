// Stand-in for the PHA SDK's page model (not served): one page of a PHA manifest.
package com.taobao.pha.core.model;

import java.io.Serializable;

public class PageModel implements Serializable {

    public String url;

    public String getUrl() {
        return url;
    }
}
