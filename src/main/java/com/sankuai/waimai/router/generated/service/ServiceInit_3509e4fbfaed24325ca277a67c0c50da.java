/*
 * Records the regex route initializer in ServiceLoader under the IRegexAnnotationInit interface,
 * passing its class name, its class object and false as the last argument.
 */
package com.sankuai.waimai.router.generated.service;

/**
 * <p> Service 服务表生成的辅助类
 * <p> 本类由注解处理器在编译期生成，无需手动修改
 */
public class ServiceInit_3509e4fbfaed24325ca277a67c0c50da  {
  public static void init() {
    com.sankuai.waimai.router.service.ServiceLoader.put(com.sankuai.waimai.router.regex.IRegexAnnotationInit.class, "com.sankuai.waimai.router.generated.RegexAnnotationInit_bc6a74129eb19292a35544eac9e4015f", com.sankuai.waimai.router.generated.RegexAnnotationInit_bc6a74129eb19292a35544eac9e4015f.class, false);
  }
}
