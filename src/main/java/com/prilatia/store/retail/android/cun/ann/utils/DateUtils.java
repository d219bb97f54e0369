/*
 * Converts a date-time string into epoch milliseconds. 0 stands for both missing and unparseable
 * input, so callers cannot tell those two cases apart.
 */
package com.prilatia.store.retail.android.cun.ann.utils;

import android.text.TextUtils;

import com.prilatia.store.retail.framework.service.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    public static final String DEFAULT_DATE_FORMATTER = "yyyy-MM-dd HH:mm:ss";

    public static long parseDate(String timeString) {
        return parseDate(DEFAULT_DATE_FORMATTER, timeString);
    }

    /**
     * Each call builds its own SimpleDateFormat with the default locale and time zone, so no
     * formatter is shared between calls. A parse failure is logged and falls through to 0.
     */
    public static long parseDate(String formatter, String timeString) {
        if (TextUtils.isEmpty(formatter) || TextUtils.isEmpty(timeString)) {
            return 0L;
        }
        DateFormat sdf = new SimpleDateFormat(formatter, Locale.getDefault());
        Date date = null;
        try {
            date = sdf.parse(timeString);
        } catch (ParseException e) {
            Logger.log(e);
        }
        return date != null ? date.getTime() : 0L;
    }
}
