// Stand-in for Phenix's per-module cache strategy (not served): which memory and disk cache priorities a module uses.
package com.taobao.phenix.strategy;

public class ModuleStrategy {

    public final String name;
    public final int memoryCachePriority;
    public final int diskCachePriority;
    public final int schedulePriority;
    public final boolean preloadWithSmall;
    public final boolean scaleFromLarge;

    public ModuleStrategy(String name, int schedulePriority, int memoryCachePriority, int diskCachePriority,
            boolean preloadWithSmall, boolean scaleFromLarge) {
        this.name = name;
        this.schedulePriority = schedulePriority;
        this.memoryCachePriority = memoryCachePriority;
        this.diskCachePriority = diskCachePriority;
        this.preloadWithSmall = preloadWithSmall;
        this.scaleFromLarge = scaleFromLarge;
    }
}
