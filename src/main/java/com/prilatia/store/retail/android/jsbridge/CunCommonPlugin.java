/*
 * Exposes five web-page calls for working with other apps: checking whether a package is
 * installed, opening it, sending the user to an app market, opening a URL in an outside handler,
 * and a combined check that routes inside the app, launches the app or offers a download dialog.
 * Each call reads its arguments from a fastjson object. Each answer goes back through the WindVane
 * callback. Most answers pass through the two private helpers at the end, so pages see one success
 * shape (an org.json data object) and one failure shape (an errorMessage string).
 */
package com.prilatia.store.retail.android.jsbridge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.android.jsbridge.utils.AppOpenUtil;
import com.prilatia.store.retail.framework.BundlePlatform;
import com.prilatia.store.retail.framework.browser.api.YPWebApi;
import com.prilatia.store.retail.framework.utils.StringUtil;
import com.prilatia.store.retail.framework.utils.ToastUtils;

public class CunCommonPlugin extends YPWebApi {

    @JavascriptInterface
    public void isAPPInsalled(JSONObject obj, WVCallBackContext wvCallBack) {
        // A blank or missing packageName fails the call before any package lookup.
        String pkgName = obj.getString("packageName");
        if (StringUtil.isBlank(pkgName)) {
            packJsFailureResult("packageName参数不能为空", wvCallBack);
            return;
        }
        boolean isInstalled = AppOpenUtil.isPkgInstalled(mContext, pkgName);
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            // The flag goes back as the string "1" or "0", not a boolean, so a page should compare
            // against strings.
            jsonObject.put("install", isInstalled ? "1" : "0");
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        packJsSuccessResult(jsonObject, wvCallBack);
    }


    /**
     * 启动应用市场，提示用户下载
     */
    @JavascriptInterface
    public void launchMarket(JSONObject obj, WVCallBackContext wvCallBack) {
        String pkgName = obj.getString("packageName");
        if (StringUtil.isBlank(pkgName)) {
            packJsFailureResult("packageName参数不能为空", wvCallBack);
            return;
        }
        Uri uri = Uri.parse("market://details?id=" + pkgName);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // resolveActivity returns null when nothing on the device handles the market URI, so
            // the call fails with a message instead of throwing on startActivity.
            if (it.resolveActivity(mContext.getPackageManager()) != null) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity;
                // without it a non-Activity context throws.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(it);
                // Success here carries no data object; callers only learn that the market was
                // launched.
                wvCallBack.success();
            } else {
                packJsFailureResult("未检测到应用市场", wvCallBack);
            }
        } catch (Throwable e) {
            // e.getMessage() can be null, and then the errorMessage field carries null.
            packJsFailureResult(e.getMessage(), wvCallBack);
        }
    }


    /**
     * 判断是否有指定包名的应用，并尝试打开
     * <p>
     * 参数是JSON格式的字符串，例如：{"packageName":"com.tencent.mm"}，
     * 请求的返回data数据内容为参数是JSON格式的字符串，例如：{"isOpen":"1"}，
     * isOpen表示是否打开了指定包名的应用，1为已打开，0为未安装或打开失败。
     */
    @JavascriptInterface
    public void handleOpenURL(JSONObject obj, WVCallBackContext wvCallBack) {
        String packageName = obj.getString("packageName");
        if (StringUtil.isBlank(packageName)) {
            packJsFailureResult("packageName参数不能为空", wvCallBack);
            return;
        }

        org.json.JSONObject jsonObject = new org.json.JSONObject();
        // A missing app is not an error: the page gets a success whose data is {"isOpen":"0"}.
        if (!AppOpenUtil.isPkgInstalled(mContext, packageName)) {
            //说明没有安装指定应用
            try {
                jsonObject.put("isOpen", "0");
                packJsSuccessResult(jsonObject, wvCallBack);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        try {
            // If opening throws, the page still gets a success with isOpen "0", so "0" covers both
            // not installed and failed to open.
            AppOpenUtil.openAppByPackageName(mContext, packageName);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                jsonObject.put("isOpen", "0");
            } catch (org.json.JSONException ex) {
                ex.printStackTrace();
            }
            packJsSuccessResult(jsonObject, wvCallBack);
            return;
        }

        // Reached only when openAppByPackageName returned without throwing.
        try {
            jsonObject.put("isOpen", "1");
            packJsSuccessResult(jsonObject, wvCallBack);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 用系统中能处理该链接的程序打开指定url（例如应用下载页）.
     * <p>
     * 参数是JSON格式的字符串，例如：{"url":"http://mall.example/xxx/xxx"}。
     */
    @JavascriptInterface
    public void downLoadFile(JSONObject object, WVCallBackContext wvCallBack) {

        // A missing "url" key and a blank value fail with different messages, which lets a page
        // tell the two cases apart.
        if (object != null && object.containsKey("url")) {
            String url = object.getString("url");
            if (StringUtil.isBlank(url)) {
                packJsFailureResult("url不能为空", wvCallBack);
                return;
            }

            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Clearing the component and selector leaves only the URI and the BROWSABLE
                // category to pick the target, so any handler of that link may open it.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                org.json.JSONObject result = new org.json.JSONObject();
                result.put("result", "1");
                packJsSuccessResult(result, wvCallBack);
            } catch (Throwable e) {
                ToastUtils.show("对不起，您的设备找不到相应的程序");
                packJsFailureResult("无对应处理程序", wvCallBack);
            }
        } else {
            packJsFailureResult("url参数不能为空", wvCallBack);
        }
    }

    /**
     * 本地检测用户是否安装了对应应用
     * -- 已安装 --》 若存在页面内的路由，进行跳转，否则打开该应用；
     * -- 未安装 --》 弹框继续下载
     */
    @JavascriptInterface
    public void checkAPPInsalledAndOpen(JSONObject obj, final WVCallBackContext wvCallBack) {
        String packageName = obj.getString("packageName");
        // Only packageName is checked; url, title, message and AndroidDownLoadUrl may be null and
        // are used as they come.
        String inPageRoute = obj.getString("url");
        String title = obj.getString("title");
        String message = obj.getString("message");
        final String androidDownLoadUrl = obj.getString("AndroidDownLoadUrl");
        if (StringUtil.isBlank(packageName)) {
            packJsFailureResult("packageName参数不能为空", wvCallBack);
            return;
        }

        boolean isInstalled = AppOpenUtil.isPkgInstalled(mContext, packageName);
        final org.json.JSONObject resultJsonObject = new org.json.JSONObject();
        if (isInstalled) {
            if (StringUtil.isNotBlank(inPageRoute)) {
                // With a route present the app is never launched; the route is handled inside this
                // app and the result is "openUrl".
                BundlePlatform.route(mContext, inPageRoute, null);
                try {
                    resultJsonObject.put("result", "openUrl");
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Launching by package leaves resultJsonObject empty, so the page gets success
                    // with {} whether or not the launch threw.
                    AppOpenUtil.openAppByPackageName(mContext, packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The installed branch answers at once, while the not-installed branch answers later
            // from a dialog callback.
            packJsSuccessResult(resultJsonObject, wvCallBack);
        } else {
            // The callback is answered when a button is pressed; cancelling the dialog another
            // way is answered like the cancel button.
            new AlertDialog.Builder(mContext)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The download URL is handed to the system browser before the result
                            // is recorded as "downloadApp".
                            AppOpenUtil.openUrlBySystemBrowser(mContext, androidDownLoadUrl);
                            try {
                                resultJsonObject.put("result", "downloadApp");
                            } catch (org.json.JSONException e) {
                                e.printStackTrace();
                            }
                            packJsSuccessResult(resultJsonObject, wvCallBack);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        resultJsonObject.put("result", "cancelDownloadApp");
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                    packJsSuccessResult(resultJsonObject, wvCallBack);
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {
                        resultJsonObject.put("result", "cancelDownloadApp");
                    } catch (org.json.JSONException e) {
                        e.printStackTrace();
                    }
                    packJsSuccessResult(resultJsonObject, wvCallBack);
                }
            }).create().show();
        }
    }

    //封装成功结果
    private void packJsSuccessResult(org.json.JSONObject json, WVCallBackContext wvCallBack) {
        // If setData, setSuccess or success throws, the page gets a bare error() with no message
        // instead.
        WVResult result = new WVResult();
        try {
            result.setData(json);
            result.setSuccess();
            wvCallBack.success(result);
        } catch (Exception e) {
            wvCallBack.error();
        }
    }

    /**
     * Builds a string such as {"errorMessage":"未检测到应用市场","success":"false"} and passes it to
     * error().
     */
    private void packJsFailureResult(String message, WVCallBackContext wvCallBack) {
        JSONObject resultJson = new JSONObject();
        resultJson.put("errorMessage", message);
        resultJson.put("success", "false");
        // A null callback skips the answer without throwing.
        if (wvCallBack != null) {
            wvCallBack.error(resultJson.toString());
        }
    }
}
