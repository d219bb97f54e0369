// Stand-in for the AUS uploader's dependency holder (not served).
package com.uploader.portal;

import android.content.Context;

import com.uploader.export.IUploaderDependency;
import com.uploader.export.IUploaderEnvironment;

public class UploaderDependencyImpl implements IUploaderDependency {

    private final IUploaderEnvironment mEnvironment;

    public UploaderDependencyImpl(Context context, IUploaderEnvironment environment) {
        mEnvironment = environment;
    }

    @Override
    public IUploaderEnvironment getEnvironment() {
        return mEnvironment;
    }
}
