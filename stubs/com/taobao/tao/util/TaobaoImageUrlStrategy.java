// Stand-in for Taobao's image URL strategy (not served): keeps the CDN domains whose image URLs are left as they are.
package com.taobao.tao.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class TaobaoImageUrlStrategy {

    private static final TaobaoImageUrlStrategy INSTANCE = new TaobaoImageUrlStrategy();

    private volatile Set<String> mExactExcludeDomains = Collections.emptySet();

    public static TaobaoImageUrlStrategy getInstance() {
        return INSTANCE;
    }

    public void setExactExcludeDomain(String[] domains) {
        mExactExcludeDomains = domains == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new HashSet<>(Arrays.asList(domains)));
    }

    public boolean isExactExcludeDomain(String host) {
        return host != null && mExactExcludeDomains.contains(host);
    }
}
