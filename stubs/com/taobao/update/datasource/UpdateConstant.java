// Stand-in for the update SDK's data-source names (not served).
package com.taobao.update.datasource;

public final class UpdateConstant {
    public static final String SLIDE = "slide";
    public static final String EMAS_PUBLISH = "emas_publish";
    public static final String MAIN = "main";

    private UpdateConstant() {
    }
}
