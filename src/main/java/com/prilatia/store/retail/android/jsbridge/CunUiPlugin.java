/*
 * Exposes native UI to web pages through the WebView JS bridge: a date-time picker, a
 * single-choice list, a plain item list, toasts, an alert and a confirm dialog. Each method reads
 * its options from the fastjson param object and builds a dialog on mContext. It then answers the
 * page later, from a button or item listener, through the WVCallBackContext, either directly with
 * a WVResult or via WvApiPluginUtil. Picker and confirm answers are wrapped under a "result" key
 * built with org.json. Some paths return without any callback: a blank message, a null param in
 * confirm, a context of the wrong Activity type, and showToast in every case.
 */
package com.prilatia.store.retail.android.jsbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.android.cun.uikit.UIHelper;
import com.prilatia.store.retail.android.cun.uikit.datePicker.DateTimePickerDialog;
import com.prilatia.store.retail.android.dialog.CommonDialog;
import com.prilatia.store.retail.android.jsbridge.utils.WvApiPluginUtil;
import com.prilatia.store.retail.framework.browser.api.YPWebApi;
import com.prilatia.store.retail.framework.service.Logger;
import com.prilatia.store.retail.framework.utils.StringUtil;
import com.prilatia.store.retail.framework.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * JsBridgeManager registers this class as UIService and routes five CUNUI method names to it;
 * mContext is inherited from YPWebApi.
 */
public class CunUiPlugin extends YPWebApi {

    /**
     * The dialog is shown only when mContext is an Activity whose content view exists; otherwise
     * the method returns and the page is never called back. A selection answers with {result:
     * {date: selectedDate}}.
     */
    @JavascriptInterface
    public void showDateTimePicker(JSONObject param, final WVCallBackContext wvCallBack) {
        String date = param.getString("date");
        // getIntValue returns 0 (year-month-day-hour-minute) when "dateStyle" is missing.
        int pickerType = param.getIntValue("dateStyle");
        String minLimitDate = param.getString("minLimitDate");
        String maxLimitDate = param.getString("maxLimitDate");
        // The page's strings are handed over unparsed, and fastjson's getString gives null for a
        // missing key, so absent limits or date reach the dialog as null.
        DateTimePickerDialog.Option option = new DateTimePickerDialog.Option();
        option.currentDate = date;
        option.maxDate = maxLimitDate;
        option.minDate = minLimitDate;
        option.pickerType = pickerType;
        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(mContext);
        dateTimePickerDialog.setOnDateTimeSelectListener(new DateTimePickerDialog.OnDateTimeSelect() {
            @Override
            public void onDateTimeSelect(Calendar calendar, String selectedDate) {
                WVResult wvResult = new WVResult();
                org.json.JSONObject object = new org.json.JSONObject();
                try {
                    // org.json's put declares the checked JSONException, hence the try; if it
                    // failed, the page would still get a success carrying an empty result object.
                    object.put("date", selectedDate);
                } catch (org.json.JSONException e) {
                    Logger.log(e);
                }
                wvResult.addData("result", object);
                wvResult.setSuccess();
                wvCallBack.success(wvResult);
            }
        });
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            // The activity's content root serves as the parent view the picker is shown against.
            View parentView = activity.findViewById(android.R.id.content);
            if (parentView != null) {
                dateTimePickerDialog.show(parentView, option);
            }
        }
    }

    /**
     * Every item must be an object whose "name" is the shown text; "code" is read only to find the
     * preselected row. Any exception while reading params or building the dialog is reported to
     * the page as a failure.
     */
    @JavascriptInterface
    public void showSingleSelect(JSONObject param, final WVCallBackContext callBackContext) {
        try {
            String title = param.getString("title");
            final JSONArray items = param.getJSONArray("items");
            // An explicit non-negative "selected" index wins; only while the index is negative is
            // selectedValue matched against codes. Once a match sets it, the index is no longer
            // negative, so the first match is kept. Example: codes "a","b","b" with selectedValue
            // "b" give index 1.
            int defaultSelectIndex = StringUtil.parseInt(param.getString("selected"), -1);
            String defaultSelectedValue = param.getString("selectedValue");
            List<String> texts = new ArrayList<>();
            // A missing items array leaves the list empty, so the dialog shows only its title, if
            // any.
            if (items != null) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    texts.add(items.getJSONObject(i).getString("name"));
                    if (defaultSelectIndex < 0
                            && StringUtil.isNotBlank(defaultSelectedValue)
                            && StringUtil.equals(defaultSelectedValue, items.getJSONObject(i).getString("code"))) {
                        defaultSelectIndex = i;
                    }
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            if (StringUtil.isNotBlank(title)) {
                builder.setTitle(title);
            }
            // A checked index of -1 shows the list with no row checked.
            builder.setSingleChoiceItems(texts.toArray(new String[0]), defaultSelectIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // The page gets the tapped item's whole JSON object. Dismissal comes after
                        // packing, so if packing throws, the page gets a failure and the dialog
                        // stays open.
                        WvApiPluginUtil.packSuccessResult(items.getJSONObject(which), callBackContext);
                        dialog.dismiss();
                    } catch (Exception e) {
                        WvApiPluginUtil.packFailResult(callBackContext);
                    }
                }
            });
            builder.create().show();
        } catch (Exception e) {
            WvApiPluginUtil.packFailResult(callBackContext);
        }
    }

    /**
     * No callback is made on any path. A blank msg shows nothing, and a missing "forLong" reads as
     * false through getBooleanValue, giving the short duration.
     */
    @JavascriptInterface
    public void showToast(JSONObject param, WVCallBackContext callBackContext) {
        String msg = param.getString("msg");
        if (StringUtil.isBlank(msg)) {
            return;
        }
        if (param.getBooleanValue("forLong")) {
            ToastUtils.show(msg, Toast.LENGTH_LONG);
        } else {
            ToastUtils.show(msg, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Unlike showSingleSelect, nothing is preselected and the answer pairs the item with its
     * position. Tapping the second row answers {selectedItem: items[1], selectedIndex: 1}.
     */
    @JavascriptInterface
    public void showItemsDialog(JSONObject param, final WVCallBackContext context) {
        try {
            String title = param.getString("title");
            final JSONArray items = param.getJSONArray("items");
            List<String> texts = new ArrayList<>();
            if (items != null) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    texts.add(items.getJSONObject(i).getString("name"));
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            if (StringUtil.isNotBlank(title)) {
                builder.setTitle(title);
            }
            builder.setItems(texts.toArray(new String[0]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        JSONObject result = new JSONObject();
                        result.put("selectedItem", items.getJSONObject(which));
                        result.put("selectedIndex", which);
                        WvApiPluginUtil.packSuccessResult(result, context);
                        dialog.dismiss();
                    } catch (Exception e) {
                        WvApiPluginUtil.packFailResult(context);
                    }
                }
            });
            builder.create().show();
        } catch (Exception e) {
            WvApiPluginUtil.packFailResult(context);
        }

    }

    /**
     * A blank msg returns before any dialog is built, so the page gets no answer. A blank
     * confirmBtnTitle falls back to the default label.
     */
    @JavascriptInterface
    public void alert(JSONObject param, final WVCallBackContext callBackContext) {
        String msg = param.getString("msg");
        if (StringUtil.isBlank(msg)){
            return;
        }
        String textBtn = param.getString("confirmBtnTitle");
        if (StringUtil.isBlank(textBtn)){
            textBtn="确定";
        }
        // The button callback reports success, so pages see the close as a normal result.
        UIHelper.showAliInfoDialog(mContext, "", msg, "", null, textBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WvApiPluginUtil.packSuccessResult(new JSONObject(), callBackContext);
            }
        }, "", null);
    }

    /**
     * CommonDialog is shown through the support FragmentManager, so only an AppCompatActivity
     * context can display it. For any other context, as for a null param, the page gets no
     * callback.
     */
    @JavascriptInterface
    public void confirm(JSONObject param, final WVCallBackContext callBackContext) {
        if (param == null) {
            return;
        }
        if(!(mContext instanceof AppCompatActivity)){
            return;
        }
        String showText = param.getString("msg");
        String title = param.getString("title");
        String confirmText = param.getString("confirmBtnTitle");
        String cancelText = param.getString("cancelBtnTitle");
        // An empty confirm or cancel label falls back to its default text; an empty title falls
        // back to a default prompt in the builder below.
        if (StringUtil.isEmpty(confirmText)) {
            confirmText = "确定";
        }
        if (StringUtil.isEmpty(cancelText)) {
            cancelText = "取消";
        }
        // Both buttons share this one WVResult, and each click answers with result.ok as a string:
        // "1" for confirm, "0" for cancel.
        final WVResult wvResult = new WVResult();
        new CommonDialog.Builder()
                .setTitle(TextUtils.isEmpty(title) ? "请确认" : title)
                .setContent(showText)
                .setNegative(cancelText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        org.json.JSONObject object = new org.json.JSONObject();
                        try {
                            object.put("ok", "0");
                        } catch (org.json.JSONException e) {
                            Logger.log(e);
                        }
                        wvResult.addData("result", object);
                        wvResult.setSuccess();
                        callBackContext.success(wvResult);

                    }
                })
                .setPositive(confirmText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        org.json.JSONObject object = new org.json.JSONObject();
                        try {
                            object.put("ok", "1");
                        } catch (org.json.JSONException e) {
                            Logger.log(e);
                        }
                        wvResult.addData("result", object);
                        wvResult.setSuccess();
                        callBackContext.success(wvResult);
                    }
                })
                .build()
                .show(((AppCompatActivity)mContext).getSupportFragmentManager(), "Common_Confirm_Dialog");
    }
}
