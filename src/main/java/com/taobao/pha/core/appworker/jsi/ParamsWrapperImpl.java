/*
 * Gives index-checked, typed read access to a list of call parameters. Each getter returns null
 * when the index is past the end or the element has the wrong type. getFunction and getInteger
 * delete a Deletable element of the wrong type before returning null, so that element should not
 * be read again. getString falls back to toString for any non-null, non-String value.
 */
package com.taobao.pha.core.appworker.jsi;

import com.alibaba.jsi.standard.js.Deletable;
import com.taobao.pha.core.appworker.IJSFunction;
import com.taobao.pha.core.appworker.IParams;

import java.util.ArrayList;

public class ParamsWrapperImpl implements IParams {

    public ArrayList<Object> params;

    public ParamsWrapperImpl(ArrayList<Object> params){
        this.params = params;
    }
    @Override
    public int getCount() {
        // params must be non-null, because every getter calls this first.
        return params.size();
    }

    @Override
    public Object getObject(int i) {
        // Only the upper bound is checked; a negative i goes on to ArrayList.get, which throws.
        if(getCount() > i){
            return params.get(i);
        }
        return null;
    }

    @Override
    public ArrayList<Object> getParams() {
        return params;
    }

    @Override
    public IJSFunction getFunction(int i) {
        if (getCount() > i) {
            Object func = params.get(i);
            if(func instanceof IJSFunction){
                return (IJSFunction) func;
            } else {
                if(func instanceof Deletable){
                    ((Deletable)func).delete();
                }
            }
        }
        return null;
    }

    @Override
    public String getString(int i) {
        if (getCount() > i) {
            Object func = params.get(i);
            if(func instanceof String){
                return (String) func;
            } else if (func != null) {
                // For example, Integer 5 is returned as "5".
                return func.toString();
            } else {
                if(func instanceof Deletable){
                    ((Deletable)func).delete();
                }
            }
        }
        return null;
    }

    @Override
    public Integer getInteger(int i) {
        if (getCount() > i) {
            Object func = params.get(i);
            if(func instanceof Integer){
                return (Integer) func;
            } else {
                // The element is deleted but stays in the list.
                if(func instanceof Deletable){
                    ((Deletable)func).delete();
                }
            }
        }
        return null;
    }
}
