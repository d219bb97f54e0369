// Stand-in for the AUS uploader's task interface (not served): what to upload.
package com.uploader.export;

import java.util.Map;

public interface IUploaderTask {

    String getBizType();

    String getFilePath();

    String getFileType();

    Map<String, String> getMetaInfo();
}
