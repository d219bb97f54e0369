// Stand-in for the PHA SDK's splash icon model (not served).
package com.taobao.pha.core.model;

import java.io.Serializable;

public class SplashViewIconModel implements Serializable {
    public String src;
}
