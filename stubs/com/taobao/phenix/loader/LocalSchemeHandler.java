// Stand-in for Phenix's local scheme handler interface (not served): app handlers serve their own URL schemes.
package com.taobao.phenix.loader;

import com.taobao.phenix.entity.ResponseData;

import java.io.IOException;

public interface LocalSchemeHandler {

    boolean isSupported(String url);

    ResponseData handleScheme(String url) throws IOException;
}
