/*
 * Runs the init of each ServiceInit_ table in a fixed order, one call per table. A table with no
 * line here is never loaded through this class.
 */
package com.sankuai.waimai.router.generated;

/**
 * <p> 加载所有 ServiceInit 服务表的辅助类
 * <p> In a full build WMRouter's annotation processor writes this class beside the ServiceInit_*
 * tables; here it is written by hand. The router's ServiceLoader runs it once, on first use.
 */
public class ServiceLoaderInit {
  public static void init() {
    com.sankuai.waimai.router.generated.service.ServiceInit_3509e4fbfaed24325ca277a67c0c50da.init();
    com.sankuai.waimai.router.generated.service.ServiceInit_7e8c37cabfb38896b16f55b260db5199.init();
    com.sankuai.waimai.router.generated.service.ServiceInit_93d2cfc629ffd8c3ca7783f86e01e288.init();
    com.sankuai.waimai.router.generated.service.ServiceInit_a0f20303ed4eecfcd828b455b3929cb.init();
  }
}
