// Stand-in for the Slide config SDK's local client property (not served): a value and its comparator.
package com.taobao.slide.control;

import com.taobao.slide.compare.ICompare;

public class LocalProp {
    private final String value;
    private final ICompare compare;

    public LocalProp(String value, ICompare compare) {
        this.value = value;
        this.compare = compare;
    }

    public String getValue() {
        return value;
    }

    public ICompare getCompare() {
        return compare;
    }
}
