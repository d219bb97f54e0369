// Stand-in for AliWeex's config adapter interface (not served).
package com.alibaba.aliweex;

import java.util.Map;

public interface IConfigAdapter {
    String getConfig(String key, String group, String defaultValue);

    Map<String, String> getConfigs(String group);

    boolean checkMode(String abTestKey);
}
