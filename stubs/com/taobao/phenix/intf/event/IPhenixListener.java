// Stand-in for Phenix's event listener interface (not served).
package com.taobao.phenix.intf.event;

public interface IPhenixListener<T extends PhenixEvent> {

    /** @return true when the event was handled */
    boolean onHappen(T event);
}
