/*
 * Shows a date-time picker dialog for a web page and returns the chosen date through the WindVane
 * callback. The request's date, style and limits are copied into fields, then into a
 * DateTimePickerDialog.Option that the dialog is shown with. The page is answered only from the
 * select listener, once a date is chosen.
 */
package com.prilatia.store.retail.android.jsbridge;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.prilatia.store.retail.android.cun.uikit.datePicker.DateTimePickerDialog;
import com.prilatia.store.retail.framework.browser.api.WVCallBackUtils;
import com.prilatia.store.retail.framework.browser.api.YPWebApi;
import com.prilatia.store.retail.framework.service.Logger;

import java.util.Calendar;

public class CunDatePickerPlugin extends YPWebApi {

    /**
     * These fields keep the values of the most recent request and are overwritten by each
     * showDatePicker call.
     */
    private String selectedDate; // 选中的日期
    private int datePickerType; // 类型
    private String minLimitDate; // 最小日期
    private String maxLimitDate; // 最大日期

    @JavascriptInterface
    public void showDatePicker(JSONObject obj, final WVCallBackContext wvCallBack) {
        selectedDate = obj.getString("date");
        // getIntValue returns 0 when dateStyle is missing.
        datePickerType = obj.getIntValue("dateStyle");
        minLimitDate = obj.getString("minLimitDate");
        maxLimitDate = obj.getString("maxLimitDate");

        // The limits and starting date go to the dialog as the page sent them, null included when
        // a key is absent.
        DateTimePickerDialog.Option option = new DateTimePickerDialog.Option();
        option.currentDate = selectedDate;
        option.maxDate = maxLimitDate;
        option.minDate = minLimitDate;
        option.pickerType = datePickerType;
        DateTimePickerDialog datePickerDialog = new DateTimePickerDialog(mContext);
        datePickerDialog.setOnDateTimeSelectListener(new DateTimePickerDialog.OnDateTimeSelect() {
            @Override
            public void onDateTimeSelect(Calendar calendar, String date) {
                WVResult wvResult = new WVResult();
                org.json.JSONObject resultObj = new org.json.JSONObject();
                try {
                    resultObj.put("date", date);
                } catch (org.json.JSONException e) {
                    Logger.log(e);
                }
                // The page receives the date nested as {"result":{"date":"..."}}.
                wvResult.addData("result", resultObj);
                wvResult.setSuccess();
                WVCallBackUtils.success(wvCallBack, wvResult);
            }
        });
        // The dialog anchors to the Activity's content view, so it appears only when mContext is
        // an Activity and that view exists.
        if (mContext instanceof Activity) {
            View decorView = ((Activity) mContext).findViewById(android.R.id.content);
            if (decorView != null) {
                datePickerDialog.show(decorView, option);
            }
        }
    }
}
