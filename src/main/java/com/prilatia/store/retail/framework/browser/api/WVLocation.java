/*
 * Serves the getLocation bridge call by getting one location fix from the AMap SDK and answering
 * every web callback waiting for it. getLocation stores the request options in fields and asks for
 * fine and coarse location permission. On grant, requestLocation queues the callback and starts a
 * client unless one is already running. onLocationChanged first tears the client down through
 * release, then either fails all queued callbacks or builds the reply on a background thread in
 * assemble, which answers the queue and clears it. The option fields and the queue are shared by
 * all calls on one instance, so a later call overwrites an earlier call's options.
 */
package com.prilatia.store.retail.framework.browser.api;

import android.app.Activity;
import android.os.AsyncTask;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.taobao.windvane.util.TaoLog;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.prilatia.store.retail.framework.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import pub.devrel.easypermissions.EasyPermissions;

public class WVLocation extends YPWebApi implements AMapLocationListener {

    /**
     * Read as text and passed to Boolean.parseBoolean, so only a value whose text is "true", in
     * any case, enables high accuracy; a missing key gives false.
     */
    private static final String ARG_ENABLE_HIGH_ACCURACY = "enableHighAcuracy";
    private static final String ARG_ADDRESS = "address";
    private static final String TAG = "WVLocation";
    /**
     * Set by each getLocation call that has arguments; a null arg keeps the values from an earlier
     * call.
     */
    private boolean mEnableHighAccuracy;
    private boolean mNeedAddress;

    /**
     * Non-null from requestLocation until release; whether it is started decides if a new request
     * joins the fix in progress.
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * Callbacks waiting for the current fix; each one is answered once, and then the list is
     * cleared.
     */
    private List<WVCallBackContext> mCallbacks = new ArrayList<>();

    @JavascriptInterface
    public void getLocation(JSONObject arg, final WVCallBackContext callback) {
        // The Activity is only checked for presence; the permission task below is built with
        // mContext.
        Activity activity = getActivity();
        if (activity == null) {
            WVCallBackUtils.paramsError(callback, "activity is null");
            return;
        }

        if (arg != null) {
            mEnableHighAccuracy = Boolean.parseBoolean(arg.getString(ARG_ENABLE_HIGH_ACCURACY));
            // getBooleanValue gives false when the key is absent.
            mNeedAddress = arg.getBooleanValue(ARG_ADDRESS);
        }
            // Any throwable while building or running the permission task is reported as an
            // execution error to this callback.
            try {
                PermissionProposer.buildPermissionTask(mContext, new String[] {
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION"})
                        .setTaskOnPermissionGranted(new Runnable() {
                            @Override
                            public void run() {
                                requestLocation(callback);
                            }
                        })
                        .setTaskOnPermissionDenied(new Runnable() {
                            @Override
                            public void run() {
                                WVCallBackUtils.failed(callback, "no permission");
                            }
                        }).execute();
            } catch (Throwable t) {
                if (TaoLog.getLogStatus()) {
                    TaoLog.d(TAG, "getLocation occur error.", t);
                }
                WVCallBackUtils.exeError(callback, t.getMessage());
            }
    }

    private void requestLocation(WVCallBackContext callback)  {
        try {
            if (mCallbacks == null) {
                mCallbacks = new ArrayList<>();
            }

            // Queuing before the running check lets a second caller share the fix in progress
            // instead of starting another client.
            mCallbacks.add(callback);

            if (mLocationClient != null && mLocationClient.isStarted()) {
                if (TaoLog.getLogStatus()) {
                    TaoLog.d(TAG, "Location running...");
                }
                return;
            }

            // A new client is built for each fix because release destroys the previous one and
            // sets the field to null.
            mLocationClient = new AMapLocationClient(AppContext.getApplication());
            mLocationClient.setLocationListener(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setHttpTimeOut(15000);
            option.setOnceLocationLatest(true);
            option.setNeedAddress(mNeedAddress);
            option.setMockEnable(false);

            // Battery_Saving is used only when high accuracy was not requested and fine location
            // is granted. For example, enableHighAcuracy "false" with fine permission gives
            // Battery_Saving, while the same request with only coarse permission still gets
            // Hight_Accuracy.
            boolean hasPerm = EasyPermissions.hasPermissions(AppContext.getContext(), "android.permission.ACCESS_FINE_LOCATION");

            if (!mEnableHighAccuracy && hasPerm) {
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            } else {
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            }
            mLocationClient.setLocationOption(option);
            mLocationClient.startLocation();
        } catch (Throwable e) {
            // Errors raised while setting up the client are reported to the callback of this
            // request.
            if (TaoLog.getLogStatus()) {
                TaoLog.d(TAG, "requestLocation occur error.", e);
            }
            WVCallBackUtils.exeError(callback, e.getMessage());
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Releasing first means each client delivers a single fix; the next request builds a fresh
        // one.
        release();
        if (location == null) {
            for (WVCallBackContext call : mCallbacks) {
                WVCallBackUtils.failed(call, "location info is null");
            }
            mCallbacks.clear();
            return;
        }

        // Error code 0 is success. Building the reply moves to AsyncTask's executor, and the
        // callbacks are answered from that thread.
        if (location.getErrorCode() == 0) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        assemble(location);
                    } catch (Throwable e) {// errors while assembling the result are ignored
                    }
                }
            });
        } else {
            if (TaoLog.getLogStatus()) {
                TaoLog.d(TAG, "Location Error: " + location.getErrorCode() + " : " + location.getErrorInfo());
            }
            // Each waiting callback gets a failure that carries the SDK error code, e.g. code 12
            // gives "定位失败(12)".
            for (WVCallBackContext call : mCallbacks) {
                WVCallBackUtils.failed(call, "定位失败(" + location.getErrorCode() +")");
            }
            mCallbacks.clear();
        }
    }

    private void assemble(@NonNull AMapLocation location) {
        if (TaoLog.getLogStatus()) {
            TaoLog.d(TAG, " getLocation success: " + location);
        }

        // Coordinates are always added; the address block is added only when mNeedAddress was set.
        WVResult result = new WVResult();
        org.json.JSONObject coordsObject = new org.json.JSONObject();

        double longitude = location.getLongitude();
        double latitude = location.getLatitude();
        // org.json throws on NaN or infinite doubles; the fields put before that point remain, and
        // the coords object is still added.
        try {
            coordsObject.put("longitude", longitude);
            coordsObject.put("latitude", latitude);
            coordsObject.put("altitude", location.getAltitude());
            coordsObject.put("accuracy", location.getAccuracy());
            coordsObject.put("heading", location.getBearing());
            coordsObject.put("speed", location.getSpeed());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result.addData("coords", coordsObject);

        if (mNeedAddress) {
            org.json.JSONObject addrObject = new org.json.JSONObject();
            try {
                addrObject.put("country", location.getCountry());
                addrObject.put("province", location.getProvince());
                addrObject.put("city", location.getCity());
                addrObject.put("cityCode", location.getCityCode());
                addrObject.put("area", location.getDistrict());
                addrObject.put("road", location.getStreet());
                addrObject.put("addressLine", location.getStreetNum());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            result.addData("address", addrObject);
        }

        // Every waiting callback receives the same result object.
        for (WVCallBackContext call : mCallbacks) {
            WVCallBackUtils.success(call, result);
        }
        mCallbacks.clear();
    }

    /**
     * Returns at once when there is no client, so repeated calls do nothing. The listener is
     * unregistered before onDestroy, and the field is nulled so that requestLocation builds a new
     * client. If any step throws, the error is only logged and the field keeps its reference.
     */
    public void release() {
        if (mLocationClient == null) {
            return;
        }

        try {
            if (mLocationClient.isStarted()) {
                mLocationClient.stopLocation();
            }
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.onDestroy();
            mLocationClient = null;
        } catch (Throwable e) {
            Log.d(TAG, "stopLocation occur error.", e);
        }
    }
}
