package com.prilatia.store.retail.framework.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 后台配置中心接口服务类
 */
public interface ConfigCenterService {

    /**
     * Module name passed to the logger by the implementation's lookup logging.
     */
    String MODULE = "ConfigCenter";

    /**
     * Namespace used by every lookup that does not ask for high priority, including all single-key
     * helpers below.
     */
    String DEF_NAME_SPACE = "tmyp_retail";

    /**
     * Used only when a high-priority lookup is requested. It currently holds the same text as
     * DEF_NAME_SPACE, so both paths read one namespace.
     */
    String DEF_HIGH_SPACE = "tmyp_retail";

    /**
     * 同步方法获取配置值
     * @param key: 配置项key
     * @param defaultValue: 默认值
     * @return 配置项对应的值
     */
    String getConfig(String key, String defaultValue);

    /**
     * 同步方法获取配置值
     * @param high: 是否高优先级配置
     * @param key: 配置项key
     * @param defaultValue: 默认值
     * @return 配置项对应的值
     */
    String getConfig(boolean high, String key, String defaultValue);


    /**
     * Reads from the named group instead of the default namespace. Unlike getConfig, the
     * implementation does not log this lookup.
     */
    String getConfigByGroupName(String groupName, String key, String defaultValue);


    /**
     * Returns every key and value of the group, as given by the config client.
     */
    Map<String,String> getConfigs(String groupName);
    /**
     * 获取配置值
     * @param key：配置项key
     * @param defaultValue：默认值
     * @return 配置项对应的值
     */
    String getKVConfig(String key, String defaultValue);

    /**
     * 获取开关项配置
     * @param key: 配置项key
     * @param defaultValue: 默认值
     * @return 开关状态
     */
    boolean getSwitchConfig(String key, boolean defaultValue);

    /**
     * 通用的JSON Object 配置，需要指定解析的实体类型
     * @param key: 配置项key
     * @param type: 实体类型
     * @param <T> 反序列化类型
     * @return 配置项对应的值反序列化实体
     */
    <T> T getJSONObjectConfig(String key, Class<T> type, String defaultValue);


    /**
     * JSON Object 配置
     * @param key: 配置项key
     * @return 配置项对应的值反序列化实体 JSONObject
     */
    JSONObject getJSONObjectConfig(String key, String defaultValue);

    /**
     * JSON Array 配置
     * @param key: 配置项key
     * @param type: 实体类型
     * @param <T> 反序列化类型 List<T>
     * @return 配置项对应的值反序列化实体列表
     */
    <T> List<T> getJSONArrayConfig(String key, Class<T> type, String defaultValue);

    /**
     * JSON Array 配置
     * @param key: 配置项key
     * @return 配置项对应的值反序列化实体 JSONArray
     */
    JSONArray getJSONArrayConfig(String key, String defaultValue);
}
