// Stand-in for the UT analytics SDK's request signing (not served).
package com.ut.mini.core.sign;

public interface IUTRequestAuthentication {
    String getAppkey();
}
