// Stand-in for the AUS uploader's environment (not served): the chosen slot and its app key from UploaderGlobal.
package com.uploader.portal;

import android.content.Context;

import com.uploader.export.IUploaderEnvironment;
import com.uploader.export.UploaderGlobal;

public class UploaderEnvironmentImpl2 implements IUploaderEnvironment {

    private volatile int mEnvironment;

    public UploaderEnvironmentImpl2(Context context) {
    }

    public void setEnvironment(int environment) {
        mEnvironment = environment;
    }

    @Override
    public int getEnvironment() {
        return mEnvironment;
    }

    @Override
    public String getAppKey() {
        return UploaderGlobal.getElement(mEnvironment);
    }
}
