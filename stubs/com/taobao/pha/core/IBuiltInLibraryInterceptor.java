// Stand-in for the PHA SDK's IBuiltInLibraryInterceptor interface (not served): no member of it is called in this app.
package com.taobao.pha.core;

public interface IBuiltInLibraryInterceptor {
}
