/*
 * Generic serializable holder that pairs a payload with the type string RecycleViewAdapter uses to
 * choose a view type and provider. It also carries an optional scene and an extra object. Neither
 * constructor sets containerWidth: the adapter writes it just before each bind.
 */
package com.prilatia.store.retail.android.cun.uikit.dynamic.data;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;

@Keep
public class ComponentDataWrapper<T> implements Serializable {
    private T data;
    private String type;
    /**
     * Stays 0 until the adapter sets it at bind time.
     */
    private int containerWidth;
    private String scene;
    private Object extra;

    public ComponentDataWrapper(T data, String type) {
        // Leaves scene null.
        this(data, type, null);
    }

    public ComponentDataWrapper(T data, String type, String scene) {
        this.data = data;
        this.type = type;
        this.scene = scene;
    }

    private ComponentDataWrapper() {

    }

    @NonNull
    public String getType() {
        return type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getContainerWidth() {
        return containerWidth;
    }

    public void setContainerWidth(int width) {
        this.containerWidth = width;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScene() {
        return scene;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
