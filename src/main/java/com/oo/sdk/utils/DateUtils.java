/*
 * Converts dates to and from yyyy-MM-dd text in the device time zone. isToday compares the
 * formatted days, so any time within today matches.
 */
package com.oo.sdk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String PATTERN = "yyyy-MM-dd";

    public static String DateToStr(Date date) {
        // A new SimpleDateFormat for each call, so no formatter instance is shared between calls
        // or threads.
        return new SimpleDateFormat(PATTERN, Locale.US).format(date);
    }

    /**
     * Returns null when the text is not a yyyy-MM-dd date.
     */
    public static Date StrToDate(String dateStr) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    public static boolean isToday(Date date) {
        return date != null && DateToStr(date).equals(DateToStr(new Date()));
    }
}
