// Stand-in for the update SDK's Slide pod naming (not served): pod = "<group>_<biz>".
package com.taobao.update.datasource.slide;

public final class PodNameGetter {
    private final String group;

    private PodNameGetter(String group) {
        this.group = group == null ? "" : group;
    }

    public static PodNameGetter create(String group) {
        return new PodNameGetter(group);
    }

    public String getPodName(String biz) {
        return group + "_" + biz;
    }
}
