/*
 * Records fourteen application service implementations in ServiceLoader, each under the interface
 * it is registered for. Every call passes the interface class, the implementation's fully
 * qualified name as a string, the implementation class object and true as the last argument,
 * unlike the false passed for the two route initializers. The string and class object name the
 * same class in each entry, so renaming or moving an implementation means changing both arguments
 * together. No state is held here; the static init only forwards to ServiceLoader.put.
 */
package com.sankuai.waimai.router.generated.service;

/**
 * <p> Service 服务表生成的辅助类
 * <p> 本类由注解处理器在编译期生成，无需手动修改
 */
public class ServiceInit_a0f20303ed4eecfcd828b455b3929cb  {
  /**
   * Static and stateless, so it can be called without an instance; each call repeats all fourteen
   * put calls with the same arguments.
   */
  public static void init() {
    // YPLoginService maps to LoginServiceImpl, whose name does not follow the interface name, so
    // lookups by interface and by implementation name use different words.
    com.sankuai.waimai.router.service.ServiceLoader.put(com.prilatia.store.retail.android.login.YPLoginService.class, "com.prilatia.store.retail.android.login.LoginServiceImpl", com.prilatia.store.retail.android.login.LoginServiceImpl.class, true);
    com.sankuai.waimai.router.service.ServiceLoader.put(com.prilatia.store.retail.android.jsbridge.alipay.AlipayProxy.class, "com.prilatia.store.retail.android.jsbridge.alipay.AlipayProxyImpl", com.prilatia.store.retail.android.jsbridge.alipay.AlipayProxyImpl.class, true);
    com.sankuai.waimai.router.service.ServiceLoader.put(com.prilatia.store.retail.android.cun.foundation.media.FileMediaService.class, "com.prilatia.store.retail.android.cun.foundation.media.FileMediaServiceImpl", com.prilatia.store.retail.android.cun.foundation.media.FileMediaServiceImpl.class, true);
    // The interface lives in the foundation cunweex package, but its implementation is in the weex
    // package.
    com.sankuai.waimai.router.service.ServiceLoader.put(com.prilatia.store.retail.android.cun.foundation.cunweex.ICunWeexRouteManager.class, "com.prilatia.store.retail.android.weex.CunWeexRouteManager", com.prilatia.store.retail.android.weex.CunWeexRouteManager.class, true);
    com.sankuai.waimai.router.service.ServiceLoader.put(com.prilatia.store.retail.framework.service.SecurityService.class, "com.prilatia.store.retail.android.service.impl.SecurityServiceImpl", com.prilatia.store.retail.android.service.impl.SecurityServiceImpl.class, true);
    com.sankuai.waimai.router.service.ServiceLoader.put(com.prilatia.store.retail.android.cun.foundation.cunweex.CunWeexService.class, "com.prilatia.store.retail.android.weex.service.CunWeexServiceImpl", com.prilatia.store.retail.android.weex.service.CunWeexServiceImpl.class, true);
    com.sankuai.waimai.router.service.ServiceLoader.put(com.prilatia.store.retail.android.cun.foundation.network.ApiService.class, "com.prilatia.store.retail.android.cun.foundation.network.ApiServiceImpl", com.prilatia.store.retail.android.cun.foundation.network.ApiServiceImpl.class, true);
    com.sankuai.waimai.router.service.ServiceLoader.put(com.prilatia.store.retail.framework.service.DeviceBindService.class, "com.prilatia.store.retail.android.service.impl.DeviceBindServiceImpl", com.prilatia.store.retail.android.service.impl.DeviceBindServiceImpl.class, true);
    // LockScreenService is served by SecurityGuardService from the gesture package rather than by
    // a class named after the interface.
    com.sankuai.waimai.router.service.ServiceLoader.put(com.prilatia.store.retail.framework.service.LockScreenService.class, "com.prilatia.store.retail.android.gesture.SecurityGuardService", com.prilatia.store.retail.android.gesture.SecurityGuardService.class, true);
    com.sankuai.waimai.router.service.ServiceLoader.put(com.prilatia.store.retail.android.cun.ann.AnnService.class, "com.prilatia.store.retail.android.cun.ann.AnnServiceImpl", com.prilatia.store.retail.android.cun.ann.AnnServiceImpl.class, true);
    com.sankuai.waimai.router.service.ServiceLoader.put(com.prilatia.store.retail.android.cun.foundation.storage.StorageService.class, "com.prilatia.store.retail.android.cun.foundation.storage.impl.StorageServiceImpl", com.prilatia.store.retail.android.cun.foundation.storage.impl.StorageServiceImpl.class, true);
    com.sankuai.waimai.router.service.ServiceLoader.put(com.prilatia.store.retail.android.cun.foundation.media.CommonMediaService.class, "com.prilatia.store.retail.android.cun.foundation.media.CommonMediaServiceImpl", com.prilatia.store.retail.android.cun.foundation.media.CommonMediaServiceImpl.class, true);
    com.sankuai.waimai.router.service.ServiceLoader.put(com.prilatia.store.retail.framework.service.UpdateService.class, "com.prilatia.store.retail.android.service.impl.UpdateServiceImpl", com.prilatia.store.retail.android.service.impl.UpdateServiceImpl.class, true);
    // Three other media interfaces registered above each have their own implementation class, so
    // no single class serves more than one interface in this list.
    com.sankuai.waimai.router.service.ServiceLoader.put(com.prilatia.store.retail.android.cun.foundation.media.PhotoMediaService.class, "com.prilatia.store.retail.android.cun.foundation.media.PhotoMediaServiceImpl", com.prilatia.store.retail.android.cun.foundation.media.PhotoMediaServiceImpl.class, true);
  }
}
