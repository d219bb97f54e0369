// Stand-in for the JSI engine's Deletable (the engine is not rebuilt): a value whose native handle can be freed.
package com.alibaba.jsi.standard.js;

public interface Deletable {
    void delete();
}
