/*
 * Wraps an AMap location client that takes a single high-accuracy fix with address data and
 * reports it to one listener. getInstance keeps a shared helper built on the application context
 * and rebuilds it whenever the stored client is null. startLocation first asks for fine-location
 * permission. When it is granted, the client starts and its result comes back through
 * onLocationChanged; when it is denied, the caller's listener is told and a toast is shown. The
 * listener field is shared state that each call with a non-null listener replaces.
 */
package com.prilatia.store.retail.android.jsbridge;

import android.Manifest;
import android.content.Context;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.taobao.runtimepermission.PermissionUtil;
import com.prilatia.store.retail.framework.AppContext;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.ToastUtils;

public class LocationPluginHelper implements AMapLocationListener {


    public AMapLocationClient mLocationClient;
    public AMapLocationClientOption mLocationOption;
    public static LocationPluginHelper instance;
    public OnLocationChangeListener locationChangeListener;

    /**
     * A helper whose constructor failed has a null client, so the next call builds a new one and
     * creation is retried.
     */
    public static LocationPluginHelper getInstance() {
        if (instance == null || instance.mLocationClient == null) {
            instance = new LocationPluginHelper(AppContext.getContext());
        }
        return instance;
    }


    /**
     * If the client cannot be created, the error is logged and a toast shown; mLocationClient then
     * stays null, and the next getInstance call builds a new helper.
     */
    public LocationPluginHelper(Context mContext) {
        try {
            mLocationClient = new AMapLocationClient(mContext.getApplicationContext());
            initLocationOption();
            mLocationClient.setLocationListener(this);
        } catch (Exception e) {
            Logger.log(e);
            ToastUtils.show("定位失败，请稍后重试");
        }
    }


    public void startLocation(final Context context) {
        startLocation(context, null);
    }

    public void startLocation(final Context context, final OnLocationChangeListener locationChangeListener) {
        // A null listener keeps the one stored earlier, so startLocation(context) reuses whatever
        // setLocationChangeListener or a previous call stored.
        if (locationChangeListener != null) {
            this.locationChangeListener = locationChangeListener;
        }

        PermissionUtil.buildPermissionTask(context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        mLocationClient.startLocation();
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                // This reads the parameter, which shadows the field, so a listener stored only in
                // the field is not told about a denial.
                if (locationChangeListener != null) {
                    locationChangeListener.onLocationFailure("请授予定位权限,并开启网络，否则无法定位");
                }
                Toast.makeText(context, "请同意使用定位权限，否则无法定位", Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }


    /**
     * Final, so the constructor's call cannot run a subclass override before that subclass is
     * built. The options ask for a single fix with an address and reject mock locations.
     */
    public final void initLocationOption() {
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setMockEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
    }

    public void setLocationChangeListener(OnLocationChangeListener locationChangeListener) {
        this.locationChangeListener = locationChangeListener;
    }

    public interface OnLocationChangeListener {
        void onLocationFailure(String errorMsg);

        void onLocationSuccess(AMapLocation aMapLocation);
    }

    /**
     * Every location the client delivers goes to onLocationSuccess; no error code is checked here.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (locationChangeListener != null) {
            locationChangeListener.onLocationSuccess(aMapLocation);
        }
    }
}
