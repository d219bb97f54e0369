/*
 * Registers nine URI routes with the given handler, each keyed by an empty first argument, a short
 * name and a path, and all passing false as the last argument. Seven targets are activity class
 * names given as strings, while two are handler objects constructed at registration time.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

/**
 * <p> URI 路由表生成的辅助类
 * <p> 本类由注解处理器在编译期生成，无需手动修改
 */
public class UriAnnotationInit_153b576f223f3c97a30cdbbb8e33176f implements IUriAnnotationInit  {
  @Override public void init(UriAnnotationHandler handler) {
    handler.register("", "annactivity", "/detail", "com.prilatia.store.retail.android.cun.ann.AnnDetailActivity", false);
    handler.register("", "camera", "/record", "com.prilatia.store.retail.android.cun.work.media.CunCameraRecordActivity", false);
    // Unlike the string entries, this route and profile/checkUpdate are bound to handler instances
    // created here, each when init runs.
    handler.register("", "user", "logout", new com.prilatia.store.retail.android.login.LoginUriHandler(), false);
    handler.register("", "scan", "/common", "com.prilatia.store.retail.android.zxing.QRCodeActivity", false);
    handler.register("", "profile", "checkUpdate", new com.prilatia.store.retail.android.about.UpdateAction(), false);
    handler.register("", "role", "/select", "com.prilatia.store.retail.android.main.SwitchRoleActivity", false);
    handler.register("", "profile", "/about", "com.prilatia.store.retail.android.about.AboutActivity", false);
    // The path /setting appears again on the next line under lockScreen, so routes here are told
    // apart by name and path together.
    handler.register("", "user", "/setting", "com.prilatia.store.retail.android.about.SettingsActivity", false);
    handler.register("", "lockScreen", "/setting", "com.prilatia.store.retail.android.about.SecuritySettingActivity", false);
  }
}
