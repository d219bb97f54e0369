// Stand-in for AppMonitor's dimension names (not served).
package com.alibaba.mtl.appmonitor.model;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class DimensionSet {
    private final Set<String> names = new LinkedHashSet<>();

    public static DimensionSet create() {
        return new DimensionSet();
    }

    public static DimensionSet create(Collection<String> names) {
        DimensionSet set = new DimensionSet();
        if (names != null) {
            set.names.addAll(names);
        }
        return set;
    }

    public DimensionSet addDimension(String name) {
        if (name != null) {
            names.add(name);
        }
        return this;
    }

    public Set<String> getNames() {
        return Collections.unmodifiableSet(names);
    }
}
