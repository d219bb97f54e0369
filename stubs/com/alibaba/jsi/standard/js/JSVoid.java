// Stand-in for the JSI engine's JSVoid (the engine is not rebuilt): JS undefined.
package com.alibaba.jsi.standard.js;

public class JSVoid extends JSValue {
}
