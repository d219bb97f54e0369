// Stand-in for the PHA SDK's dev tools logger interface (not served): no member of it is called in this app.
package com.taobao.pha.core.devtools;

public interface IDevToolsLoggerHandler {
}
