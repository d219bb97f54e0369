package com.sankuai.waimai.router.generated;

/**
 * <p> 加载所有 ServiceInit 服务表的辅助类
 * <p> In a full build WMRouter's annotation processor writes this class beside the ServiceInit_*
 * tables; here it is written by hand. The tables are called by name, so the router starts with
 * whichever of them the build holds.
 */
public class ServiceLoaderInit {
  private static final String[] SERVICE_INITS = {
      "com.sankuai.waimai.router.generated.service.ServiceInit_3509e4fbfaed24325ca277a67c0c50da",
      "com.sankuai.waimai.router.generated.service.ServiceInit_7e8c37cabfb38896b16f55b260db5199",
      "com.sankuai.waimai.router.generated.service.ServiceInit_93d2cfc629ffd8c3ca7783f86e01e288",
      "com.sankuai.waimai.router.generated.service.ServiceInit_a0f20303ed4eecfcd828b455b3929cb",
  };

  public static void init() {
    for (String name : SERVICE_INITS) {
      try {
        Class.forName(name).getMethod("init").invoke(null);
      } catch (ClassNotFoundException e) {
        // a table whose services are not in this build
      } catch (Exception e) {
        throw new IllegalStateException("service table " + name + " failed", e);
      }
    }
  }
}
