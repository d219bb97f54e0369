package com.prilatia.store.retail.framework.service;

/**
 * 安全相关配置服务类
 */
public interface SecurityService {
    /**
     * 获取当前的Appkey(根据渠道和环境返回合适的appkey)
     * @param index: 加密key
     * @return 最终appkey
     */
    String getAppKey(int index);

    /**
     * 存储敏感数据
     * @param key: 配置key
     * @param value: 配置value
     */
    void putString(String key, String value);

    /**
     * 获取敏感数据
     * @param key: 配置key
     * @return 敏感数据
     */
    String getString(String key);

    /**
     * 获取推送信息的额外参数
     * @param message: 获取推送原始报文
     * @return 额外参数
     */
    String getExtraData(String message);

    /**
     * 加密数据，加密算法为AES128
     * @param key: 加密key
     * @param plainData: 加密数据
     * @return 加密后数据
     */
    String AES128Encrypt(String key, String plainData);

    /**
     * 解密数据
     * @param key: 解密key
     * @param cipherData: 加密数据
     * @return 解密后数据
     */
    String AES128Decrypt(String key, String cipherData);

    /**
     * 加密数据，加密算法为AES128
     * @param key: 加密key
     * @param plaindata: 加密数据
     * @return 加密后数据
     */
    byte[] AES128Encrypt(String key, byte[] plaindata);

    /**
     * 解密数据
     * @param key: 解密key
     * @param cipherData: 加密数据
     * @return 解密后数据
     */
    byte[] AES128Decrypt(String key, byte[] cipherData);
    /**
     * 验证文件的完整性
     * @param filePath: 文件地址 (必须本地文件)
     * @param imgsignatureUrl：上传系统后的 文件地址 (这个文件是 已经上传了，被服务器 处理了返回的文件地址)
     * @param key：aes加密 的key
     * @return bool 标识是否的完整的文件，true表示 文件完整
     */
    boolean validateFileSignature(String filePath, String imgsignatureUrl, String key);


}
