// Stand-in for the PHA SDK's downgrade reasons (not served).
package com.taobao.pha.core.controller;

public enum DowngradeType {
    MANIFEST_DOWNLOAD_FAIL,
    MANIFEST_PARSE_ERROR,
    PAGE_CREATE_FAIL
}
