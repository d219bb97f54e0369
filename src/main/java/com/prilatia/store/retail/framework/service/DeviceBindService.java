/*
 * Declares binding and unbinding the device to a user.
 */
package com.prilatia.store.retail.framework.service;

/**
 * 设备与用户的绑定服务接口
 */

public interface DeviceBindService {
    void bindUser();

    void unbindUser();
    /**
     * 用户bind机器之后在后台同步设备的属性变化
     */
    void register();
}
