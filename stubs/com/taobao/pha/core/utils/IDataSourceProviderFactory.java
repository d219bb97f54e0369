// Stand-in for the PHA SDK's data source provider factory interface (not served).
package com.taobao.pha.core.utils;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public interface IDataSourceProviderFactory {
    @NonNull
    DataSourceProvider instantiate(@NonNull Uri uri, @NonNull JSONObject dataSources, @Nullable JSONArray preloadResources);
}
