// Stand-in for the PHA SDK's dev tools handler (not served): no dev tools connection in this build.
package com.taobao.pha.core.devtools;

public class DevToolsHandler {
}
