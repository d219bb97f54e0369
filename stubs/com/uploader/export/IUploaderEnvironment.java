// Stand-in for the AUS uploader's environment interface (not served): 0 online, 1 pre-release, 2 daily.
package com.uploader.export;

public interface IUploaderEnvironment {

    int getEnvironment();

    String getAppKey();
}
