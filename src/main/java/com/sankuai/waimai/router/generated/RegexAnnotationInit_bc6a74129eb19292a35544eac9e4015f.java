/*
 * Registers two regex routes with the given handler, each pattern first stored with its priority
 * in a local map and then read back for the register call. The first pattern matches an optional
 * http, https or taobao prefix followed by a query parameter wx_tpl= or wh_weex=true, optionally
 * prefixed by an underscore, and goes to a Weex action with priority 1. The second matches any
 * http, https or taobao address and goes to an H5 action with priority 0, with two interceptors
 * attached.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.regex.IRegexAnnotationInit;
import com.sankuai.waimai.router.regex.RegexAnnotationHandler;

/**
 * <p> 处理正则路由表生成的辅助类
 * <p> 本类由注解处理器在编译期生成，无需手动修改
 */
public class RegexAnnotationInit_bc6a74129eb19292a35544eac9e4015f implements IRegexAnnotationInit  {
  @Override public void init(RegexAnnotationHandler handler) {
    java.util.HashMap<String,Integer> regexPriorities = new java.util.HashMap<String,Integer>();
    // Nothing is ever added to this set, so every contains check below yields false.
    java.util.HashSet<String> regexNotInterceptList = new java.util.HashSet<String>();
    regexPriorities.put("((^http://)|(^https://)|(^taobao://)|^).*[&\\?](_)?((wx_tpl=.*)|(wh_weex=true.*))", 1);
    // The pattern was just put in the map, so containsKey is true and the priority read back is 1;
    // the 0 fallback is not reached.
    handler.register("((^http://)|(^https://)|(^taobao://)|^).*[&\\?](_)?((wx_tpl=.*)|(wh_weex=true.*))", new com.prilatia.store.retail.android.weex.CunWeexAction(), regexNotInterceptList.contains("((^http://)|(^https://)|(^taobao://)|^).*[&\\?](_)?((wx_tpl=.*)|(wh_weex=true.*))"), (regexPriorities.containsKey("((^http://)|(^https://)|(^taobao://)|^).*[&\\?](_)?((wx_tpl=.*)|(wh_weex=true.*))") ? regexPriorities.get("((^http://)|(^https://)|(^taobao://)|^).*[&\\?](_)?((wx_tpl=.*)|(wh_weex=true.*))") : 0));
    regexPriorities.put("((http(s)?)|(taobao))://.*", 0);
    handler.register("((http(s)?)|(taobao))://.*", new com.prilatia.store.retail.android.router.H5Action(), regexNotInterceptList.contains("((http(s)?)|(taobao))://.*"), (regexPriorities.containsKey("((http(s)?)|(taobao))://.*") ? regexPriorities.get("((http(s)?)|(taobao))://.*") : 0), new com.prilatia.store.retail.android.router.BuildOrderRouteInterceptor(),new com.prilatia.store.retail.android.router.PermissionInterceptor());
  }
}
