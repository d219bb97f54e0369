// Stand-in for the EMAS publish SDK's registration (not served): one business and its current version.
package com.alibaba.emas.publish;

import java.util.Map;

public class EmasPublishRequest {
    public String bizName;
    public String currentVersion;
    public Map<String, String> args;
    public EmasPublishCallback callback;
}
