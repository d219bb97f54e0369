/*
 * Shows a bottom popup holding a DatePicker and a 24-hour TimePicker, and reports the chosen value
 * as both a Calendar and a formatted string. show() posts to the parent view: it opens the popup,
 * dims the hosting Activity window, then runs init(). init() uses the Option's pickerType to pick
 * a SimpleDateFormat pattern and which picker columns are visible, then seeds the pickers and
 * bounds by parsing the Option strings with that pattern. The confirm button combines the picker
 * date with the hour and minute tracked by onTimeChanged, formats the result with the same
 * pattern, hands both to the select listener and dismisses. onDismiss undoes the dimming and
 * forwards to an optional dismiss listener.
 */
package com.prilatia.store.retail.android.cun.uikit.datePicker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import com.prilatia.store.retail.android.R;
import com.prilatia.store.retail.framework.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * One instance owns one popup and its views, and it can be shown again, because init() resets
 * pattern, columns, values and bounds on every show.
 */
public class DateTimePickerDialog implements PopupWindow.OnDismissListener, View.OnClickListener,DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener{
    /**
     * 变暗时的背景透明度
     */
    private float darkAlpha = 0.3f;
    private PopupWindow popupWindow;
    /**
     * Window and attributes of the hosting Activity; the same lp object is changed and reapplied
     * on both show and dismiss.
     */
    private Window window;
    private WindowManager.LayoutParams lp;
    /**
     * 是否可触摸外部,点击外部关闭。
     */
    private boolean outSideTouchAble = true;

    /**
     * 是否设置变暗
     */
    private boolean darkAble = true;
    private Context context;

    private DatePicker datePicker;
    private Calendar calendar;
    private TimePicker timePicker;
    /**
     * onClick reads these fields rather than the TimePicker; init seeds them and onTimeChanged
     * keeps them current.
     */
    private int selectedHourOfDay,selectedMinuteOfHour;
    /**
     * Replaced on each show by initDateFormatType. It parses currentDate, minDate and maxDate and
     * also formats the result, so the caller's strings must follow the pattern of the chosen
     * pickerType.
     */
    private SimpleDateFormat simpleDateFormat;
    private OnDateTimeSelect dateTimeSelectListener;


    /**
     * Only the int type values are used, compared against Option.pickerType; the enum itself is
     * never passed around.
     */
    public enum PickerType {
        DateStyleShowYearMonthDayHourMinute (0), //年月日时分
        DateStyleShowMonthDayHourMinute(1), //月日时分
        DateStyleShowYearMonthDay (2), //年月日
        DateStyleShowYearMonth(3),//年月
        DateStyleShowMonthDay(4),//月日
        DateStyleShowHourMinute (5),//时分
        DateStyleShowYearMonthDayHour (6),//年月日时
        DateStyleShowYear(7);//年

        public int type;
        PickerType(int type){
            this.type = type;
        }
    }

    /**
     * A new Option has pickerType 0 (full year-month-day-hour-minute) and blank strings, which
     * give the current time and no bounds.
     */
    public static class Option{
        public String maxDate,minDate,currentDate;
        public int pickerType;
    }

    /**
     * The inflated view's context is cast to Activity below, so this needs an Activity context.
     */
    public DateTimePickerDialog(Context context) {
        this.context = context;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        View hourDatePicker = LayoutInflater.from(context)
                .inflate(R.layout.cun_dialog_pick_date_and_time, null);
        datePicker = (DatePicker) hourDatePicker.findViewById(R.id.cun_dialog_datePicker);
        timePicker = (TimePicker) hourDatePicker
                .findViewById(R.id.cun_dialog_timePicker);
        timePicker.setIs24HourView(true);
        hourDatePicker.findViewById(R.id.cun_date_time_picker_confirm).setOnClickListener(this);
        // Passing true makes the popup focusable at first, but the next calls reset focusability
        // to follow outSideTouchAble.
        popupWindow = new PopupWindow(hourDatePicker, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); // 获取弹窗本身
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(outSideTouchAble);
        popupWindow.setOutsideTouchable(outSideTouchAble);
        popupWindow.getContentView().setFocusableInTouchMode(true);
        popupWindow.getContentView().setFocusable(true);
        popupWindow.setOnDismissListener(this);
        popupWindow.setAnimationStyle(R.style.bottom_push_style);
        // 获取Activity的window对象
        window = ((Activity) hourDatePicker.getContext()).getWindow();
        //动态设置window的背景
        lp = window.getAttributes();
        //菜单键按下时关闭弹窗
        popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the first down event of the menu key closes the popup. Repeats, key-ups and
                // other keys return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_MENU && event.getRepeatCount() == 0
                        && event.getAction() == KeyEvent.ACTION_DOWN) {//防止多次点击
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Order matters: initDateFormatType must run first because initCalendar parses currentDate
     * with the pattern it picks.
     */
    private void init(Option option) {
        initDateFormatType(option);
        initCalendar(option.currentDate);
        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, as
        // DatePicker.init expects, so the eighth month is passed as 7.
        datePicker.init(calendar.get(1), calendar.get(2), calendar.get(5),this);
        selectedHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        selectedMinuteOfHour = calendar.get(Calendar.MINUTE);
        timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(calendar.get(Calendar.MINUTE));
        // The listener is attached after setHour/setMinute, and the selected fields were already
        // set directly above.
        timePicker.setOnTimeChangedListener(this);

        // For the hour-minute type, and when no bound is given, the bounds go back to the widest
        // values so limits from an earlier show do not carry over. If parsing fails, only the
        // stack trace is printed and the DatePicker keeps whatever bound it had.
        if(StringUtil.isBlank(option.maxDate) || option.pickerType == PickerType.DateStyleShowHourMinute.type){
            datePicker.setMaxDate(Long.MAX_VALUE);
        }else{
            try {
                Date maxDate = simpleDateFormat.parse(option.maxDate);
                datePicker.setMaxDate(maxDate.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(StringUtil.isBlank(option.minDate)||option.pickerType == PickerType.DateStyleShowHourMinute.type){
            datePicker.setMinDate(0);
        }else{
            try {
                Date minDate = simpleDateFormat.parse(option.minDate);
                datePicker.setMinDate(minDate.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every show starts by making all columns visible again, since hidden columns on the reused
     * views would otherwise stay hidden. A pickerType outside 0 to 7 matches no branch and keeps
     * the previous pattern and visibility.
     */
    private void initDateFormatType(Option option) {
        showAllColumns();
        int pickerType = option.pickerType;
        if(pickerType == PickerType.DateStyleShowYearMonthDayHourMinute.type){
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.VISIBLE);
        }else if(pickerType == PickerType.DateStyleShowYearMonthDayHour.type){
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH");
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.VISIBLE);
            hideMinute(timePicker);
        }else if(pickerType == PickerType.DateStyleShowYearMonthDay.type){
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);
        }else if(pickerType == PickerType.DateStyleShowYearMonth.type){
            // For example, type 3 uses "yyyy-MM" and hides the day column. The DatePicker still
            // holds a day, which goes into the confirmed Calendar but is left out of the string.
            simpleDateFormat = new SimpleDateFormat("yyyy-MM");
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);
            hideDay(datePicker);
        }else if(pickerType == PickerType.DateStyleShowYear.type){
            simpleDateFormat = new SimpleDateFormat("yyyy");
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);
            hideMonth(datePicker);
            hideDay(datePicker);
        }else if(pickerType == PickerType.DateStyleShowMonthDayHourMinute.type){
            simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.VISIBLE);
            hideYear(datePicker);
        }else if(pickerType == PickerType.DateStyleShowMonthDay.type){
            simpleDateFormat = new SimpleDateFormat("MM-dd");
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.GONE);
            hideYear(datePicker);
        }else if(pickerType == PickerType.DateStyleShowHourMinute.type){
            simpleDateFormat = new SimpleDateFormat("HH:mm");
            datePicker.setVisibility(View.GONE);
            timePicker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the framework view ids by name. Id 0 means no such id, and a null view means the
     * current picker layout has no such child; both cases are skipped. "minute" is searched in the
     * TimePicker and the others in the DatePicker. The hour column is never hidden, so it is not
     * listed.
     */
    private void showAllColumns(){
        String[] ids = {"year", "month", "day", "minute"};
        for (String id : ids) {
            try {
                int resId = Resources.getSystem().getIdentifier(id, "id", "android");
                if (resId != 0) {
                    View column = ("minute".equals(id) ? (View) timePicker : datePicker).findViewById(resId);
                    if(column != null){
                        column.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same lookup as showAllColumns, done for the minute column only; used for the
     * year-month-day-hour type.
     */
    private void hideMinute(TimePicker timePicker){
        try {
            String id = "minute";
            int minuteId = Resources.getSystem().getIdentifier(id, "id", "android");
            if (minuteId != 0) {
                View minute = timePicker.findViewById(minuteId);
                if(minute != null){
                    minute.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the day column when found; used by the year-month and year-only types.
     */
    private void hideDay(DatePicker dp){
        try {
            String id = "day";
            int dayId = Resources.getSystem().getIdentifier(id, "id", "android");
            if (dayId != 0) {
                View day = dp.findViewById(dayId);
                if(day != null){
                    day.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the month column; only the year-only type calls it, together with hideDay.
     */
    private void hideMonth(DatePicker dp){
        try {
            String id = "month";
            int monthId = Resources.getSystem().getIdentifier(id, "id", "android");
            if (monthId != 0) {
                View month = dp.findViewById(monthId);
                if(month != null){
                    month.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the year column for the month-day types. The selected year is still read on confirm.
     */
    private void hideYear(DatePicker dp){
        try {
            String id = "year";
            int yearId = Resources.getSystem().getIdentifier(id, "id", "android");
            if (yearId != 0) {
                View year = dp.findViewById(yearId);
                if(year != null){
                    year.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A blank or unparsable currentDate gives the current time. When the pattern lacks a field,
     * such as the year in "MM-dd", the parsed Calendar takes SimpleDateFormat's default for it,
     * not today's value.
     */
    private void initCalendar(String currentDate) {
        if(StringUtil.isBlank(currentDate)){
            calendar = Calendar.getInstance();
        }else {
            try {
                Date defaultDate = simpleDateFormat.parse(currentDate);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(defaultDate);
                this.calendar = calendar;
            } catch (Exception e) {
                e.printStackTrace();
                calendar = Calendar.getInstance();
            }
        }
    }


    public void show(final View parent, final Option option) {

        try {
            // The guards return without showing if the popup is already up, the parent has not
            // been measured yet (0 by 0), or its Activity is finishing.
            if (popupWindow.isShowing()) {
                return;
            }
            if (parent.getWidth() == 0 && parent.getHeight() == 0) {// 防止窗口没有初始化完毕回收掉
                return;
            }
            if(parent.getContext() instanceof Activity && ((Activity) parent.getContext()).isFinishing()){
                return;
            }
            // Posting delays the work until the parent's queue runs. init therefore runs after
            // showAtLocation, and any exception in the guards is swallowed by the empty catch.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                    if (darkAble) {
                        lp.alpha = darkAlpha;
                        window.setAttributes(lp);
                    }
                    Option op;
                    // A null option falls back to a new Option, which gives the full date-time
                    // type.
                    if(option == null){
                        op = new Option();
                    }else{
                        op = option;
                    }

                    init(op);
                }
            });
        } catch (Exception e) {
        }
    }

    public void dismiss(){
        // Dismisses only while the content view's context is an Activity that is not finishing and
        // the popup is showing; otherwise it does nothing.
        if(popupWindow != null && popupWindow.getContentView() != null
                && popupWindow.getContentView().getContext() != null
                && popupWindow.getContentView().getContext() instanceof Activity
                && !((Activity) popupWindow.getContentView().getContext()).isFinishing()){
            if(popupWindow != null && popupWindow.isShowing()){
                popupWindow.dismiss();
            }
        }
    }

    private OnDismissListener dismissListener;

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Registered as the PopupWindow's dismiss listener, so it runs whichever way the popup closes:
     * dismiss(), an outside touch or the menu key.
     */
    @Override
    public void onDismiss() {
        if (darkAble) {
            lp.alpha = 1.0f;
            window.setAttributes(lp);
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * 设置是否可触摸外部
     *
     * @param outSideTouchAble 是否外部触摸
     */
    public void setOutSideTouchAble(boolean outSideTouchAble) {
        // Focusability follows the same flag, so turning outside touch off also makes the popup
        // non-focusable.
        this.outSideTouchAble = outSideTouchAble;
        if (popupWindow != null) {
            popupWindow.setOutsideTouchable(outSideTouchAble);
            popupWindow.setFocusable(outSideTouchAble);
        }
    }

    /**
     * 设置背景透明度
     */
    public void setDarkAlpha(float darkAlpha) {
        this.darkAlpha = darkAlpha;
    }

    /**
     * 设置弹窗背景是否变暗
     */
    public void setDarkAble(boolean darkAble) {
        this.darkAble = darkAble;
    }

    /**
     * The setters below only pass through to the PopupWindow and take effect on its next show or
     * layout as PopupWindow applies them.
     */
    public void setAnimStyle(int style) {
        if (popupWindow != null) {
            popupWindow.setAnimationStyle(style);
        }
    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public void setWidth(int width) {
        if (popupWindow != null) {
            popupWindow.setWidth(width);
        }
    }

    public void setHeight(int height) {
        if (popupWindow != null) {
            popupWindow.setHeight(height);
        }
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // Keeps the latest values the user chose, read later by onClick.
        selectedHourOfDay = hourOfDay;
        selectedMinuteOfHour = minute;
    }

    @Override
    public void onClick(View v) {
        // If no select listener is set, the confirm button does nothing and the popup stays open.
        if(v.getId() == R.id.cun_date_time_picker_confirm){
            if(dateTimeSelectListener != null){
                // Calendar.set changes only year through minute, so seconds and milliseconds keep
                // the current time's values. The format pattern leaves them out, but the Calendar
                // passed on still carries them.
                Calendar calendar = Calendar.getInstance();
                calendar.set(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth(),selectedHourOfDay,selectedMinuteOfHour);
                // For example, type 5 uses "HH:mm": the hidden DatePicker's date is still written
                // into the Calendar, but only hour and minute reach the string.
                String format = simpleDateFormat.format(calendar.getTime());
                dateTimeSelectListener.onDateTimeSelect(calendar,format);
                dismiss();
            }
        }
    }

    public void setOnDateTimeSelectListener(OnDateTimeSelect listener){
        this.dateTimeSelectListener = listener;
    }

    public interface OnDateTimeSelect{

        void onDateTimeSelect(Calendar dateTime, String dateTimeStr);
    }


    /**
     * Left empty because onClick reads the date straight from the DatePicker.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
    }
}
