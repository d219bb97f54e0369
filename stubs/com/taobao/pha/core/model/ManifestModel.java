// Stand-in for the PHA SDK's manifest model (not served): pages and splash view settings of a PHA app.
package com.taobao.pha.core.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ManifestModel implements Serializable {
    public ArrayList<PageModel> pages = new ArrayList<>();
    public ArrayList<SplashViewIconModel> icons = new ArrayList<>();
    public String pageName;
    public int splashViewTimeout;
    public String splashViewUrl;
    public String splashViewHtml;
}
