// Stand-in for the UC web core's extension API (not served); only the UC core has one.
package com.uc.webview.export.extension;

public class UCExtension {
}
