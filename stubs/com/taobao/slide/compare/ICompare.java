// Stand-in for the Slide config SDK's property comparator (not served).
package com.taobao.slide.compare;

public interface ICompare {
    boolean equals(String local, String value);

    boolean equalsNot(String local, String value);

    boolean greater(String local, String value);

    boolean greaterEquals(String local, String value);

    boolean less(String local, String value);

    boolean lessEquals(String local, String value);

    boolean fuzzy(String local, String value);

    boolean fuzzyNot(String local, String value);

    boolean in(String local, String value);

    boolean notIn(String local, String value);
}
