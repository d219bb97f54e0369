// Stand-in for Phenix's module strategy supplier interface (not served).
package com.taobao.phenix.strategy;

public interface ModuleStrategySupplier {

    ModuleStrategy get(String module);
}
