/*
 * Walks a string array in order, wrapping each entry in a new Key; next returns null once the
 * array is used up or was null.
 */
package com.taobao.android.protodb;

public class KeyIterator implements Iterator<Key> {
    public final String[] keys;
    public       int      index;

    public KeyIterator(final String[] keys) {
        this.keys = keys;
        this.index = 0;
    }

    @Override
    public Key next() {
        if (this.keys == null || this.index >= this.keys.length) {
            return null;
        }
        this.index++;
        final String key = this.keys[this.index - 1];
        return new Key(key);
    }

}
