/*
 * Records ConfigCenterServiceImpl in ServiceLoader as the implementation of ConfigCenterService,
 * passing its name, its class object and true as the last argument.
 */
package com.sankuai.waimai.router.generated.service;

/**
 * <p> Service 服务表生成的辅助类
 * <p> 本类由注解处理器在编译期生成，无需手动修改
 */
public class ServiceInit_93d2cfc629ffd8c3ca7783f86e01e288  {
  public static void init() {
    com.sankuai.waimai.router.service.ServiceLoader.put(com.prilatia.store.retail.framework.service.ConfigCenterService.class, "com.prilatia.store.retail.framework.service.ConfigCenterServiceImpl", com.prilatia.store.retail.framework.service.ConfigCenterServiceImpl.class, true);
  }
}
