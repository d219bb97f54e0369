// Stand-in for AliWeex's adapter result callback (not served).
package com.alibaba.aliweex.adapter;

import java.util.Map;

public interface ICallback {
    void onResult(Map<String, Object> result);
}
