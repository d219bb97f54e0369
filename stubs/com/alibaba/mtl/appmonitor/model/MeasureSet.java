// Stand-in for AppMonitor's measure names (not served).
package com.alibaba.mtl.appmonitor.model;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class MeasureSet {
    private final Set<String> names = new LinkedHashSet<>();

    public static MeasureSet create() {
        return new MeasureSet();
    }

    public static MeasureSet create(Collection<String> names) {
        MeasureSet set = new MeasureSet();
        if (names != null) {
            set.names.addAll(names);
        }
        return set;
    }

    public MeasureSet addMeasure(String name) {
        if (name != null) {
            names.add(name);
        }
        return this;
    }

    public Set<String> getNames() {
        return Collections.unmodifiableSet(names);
    }
}
