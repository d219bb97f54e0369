// Stand-in for AliWeex's adapter error result (not served).
package com.alibaba.aliweex;

public class WXError {
    public String result;
    public String message;
}
