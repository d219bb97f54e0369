// Stand-in for fastjson's JSONAware (not served): an object that writes itself as JSON text.
package com.alibaba.fastjson;

public interface JSONAware {

    String toJSONString();
}
