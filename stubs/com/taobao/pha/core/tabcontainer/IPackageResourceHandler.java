// Stand-in for the PHA SDK's package resource handler interface (not served): no member of it is called in this app.
package com.taobao.pha.core.tabcontainer;

public interface IPackageResourceHandler {
}
