/*
 * Records the URI route initializer in ServiceLoader under the IUriAnnotationInit interface,
 * passing its class name, its class object and false as the last argument.
 */
package com.sankuai.waimai.router.generated.service;

/**
 * <p> Service 服务表生成的辅助类
 * <p> 本类由注解处理器在编译期生成，无需手动修改
 */
public class ServiceInit_7e8c37cabfb38896b16f55b260db5199  {
  public static void init() {
    com.sankuai.waimai.router.service.ServiceLoader.put(com.sankuai.waimai.router.common.IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_153b576f223f3c97a30cdbbb8e33176f", com.sankuai.waimai.router.generated.UriAnnotationInit_153b576f223f3c97a30cdbbb8e33176f.class, false);
  }
}
