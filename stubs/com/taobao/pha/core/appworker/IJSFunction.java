// Stand-in for the PHA SDK's app-worker JS function interface (not served).
package com.taobao.pha.core.appworker;

import java.util.ArrayList;

public interface IJSFunction {
    boolean call(ArrayList<Object> params);

    void release();
}
