// Stand-in for the AUS uploader's task result (not served).
package com.uploader.export;

import java.util.Map;

public interface ITaskResult {

    String getFileUrl();

    String getBizResult();

    Map<String, String> getResult();
}
