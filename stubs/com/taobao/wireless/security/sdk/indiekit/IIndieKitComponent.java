// Stand-in for SecurityGuard's file signature kit (not served).
package com.taobao.wireless.security.sdk.indiekit;

public interface IIndieKitComponent {
    /** 1 when the file matches the signature. */
    int validateFileSignature(String filePath, String signature, String certificate);
}
