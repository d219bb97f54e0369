// Stand-in for the PHA SDK's app-worker call parameters interface (not served).
package com.taobao.pha.core.appworker;

import java.util.ArrayList;

public interface IParams {
    int getCount();

    Object getObject(int i);

    ArrayList<Object> getParams();

    IJSFunction getFunction(int i);

    String getString(int i);

    Integer getInteger(int i);
}
