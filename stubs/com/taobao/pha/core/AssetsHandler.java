// Stand-in for the PHA SDK's built-in assets handler (not served): nothing of it is called in this app.
package com.taobao.pha.core;

public class AssetsHandler {
}
