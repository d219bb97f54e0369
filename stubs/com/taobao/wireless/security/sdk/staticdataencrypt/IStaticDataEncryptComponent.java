// Stand-in for SecurityGuard's static-key encryption (not served).
package com.taobao.wireless.security.sdk.staticdataencrypt;

public interface IStaticDataEncryptComponent {
    String staticSafeEncrypt(int mode, String key, String data);

    String staticSafeDecrypt(int mode, String key, String data);

    byte[] staticBinarySafeEncrypt(int mode, String key, byte[] data);

    byte[] staticBinarySafeDecrypt(int mode, String key, byte[] data);
}
