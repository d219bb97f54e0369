/*
 * Holds mutable API names and versions that MediaInitJob.initMtop fills in and
 * CommonMediaServiceImpl reads for each request.
 */
package com.prilatia.store.retail.android.cun.foundation.media;

public final class CunConstants {

    /**
     * API信息类
     */
    public static class Mtop {
        /**
         * 获取oss地址mtop接口
         */
        public static String API_NAME_GENERATE_OSS_URL = "";
        /**
         * These fields are not final, so their values are whatever was last assigned before a
         * request is sent.
         */
        public static String API_VERSION_GENERATE_OSS_URL = "";

        // 批量获取OSS文件连接
        public static String API_NAME_GENERATE_GROUP_OSS_URL = "";
        public static String API_VERSION_GENERATE_GROUP_OSS_URL = "";
    }


    /**
     * CunConstants类只提供静态常量，不允许对类进行实例化
     *
     * @see IllegalStateException
     */
    public CunConstants() {
        // Construction always fails; only the static fields are meant to be used.
        throw new IllegalStateException("should init instance!");
    }
}
