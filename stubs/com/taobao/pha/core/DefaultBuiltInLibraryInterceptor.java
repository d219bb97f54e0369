// Stand-in for the PHA SDK's default built-in library interceptor (not served): intercepts nothing.
package com.taobao.pha.core;

public class DefaultBuiltInLibraryInterceptor implements IBuiltInLibraryInterceptor {
}
