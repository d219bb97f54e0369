// Stand-in for the PHA SDK's data source provider (not served): keeps a page's data sources.
package com.taobao.pha.core.utils;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

public class DataSourceProvider {

    public final Uri mUri;
    public final JSONObject mDataSources;

    public DataSourceProvider(@NonNull Uri uri, @NonNull JSONObject dataSources) {
        mUri = uri;
        mDataSources = dataSources;
    }
}
