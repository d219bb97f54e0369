// Stand-in for ProtoDB's key wrapper (not served).
package com.taobao.android.protodb;

public class Key {
    public final String name;

    public Key(String name) {
        this.name = name;
    }
}
