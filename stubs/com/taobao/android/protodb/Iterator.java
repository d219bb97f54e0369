// Stand-in for ProtoDB's iterator interface (not served).
package com.taobao.android.protodb;

public interface Iterator<T> {
    T next();
}
