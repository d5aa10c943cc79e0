/*
 * Counts requests per key for the current day in the private "data" preferences file, where a
 * shared "time" entry holds the date of the last increment. Each read checks that date and clears
 * the whole file when it is not today, and increments read through that check.
 */
package com.oo.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class SharedPreferencesUtils {
    public static void addAdsRequestCount(Context context, String key) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Reading first may clear a stale day, so the first increment of a day stores 1.
        long count = getAdsRequestCount(context, key);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, count + 1);
        editor.putString("time", DateUtils.DateToStr(new Date()));
        editor.commit();
    }

    public static Long getAdsRequestCount(Context context, String key) {
        if (context == null) {
            return 0L;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        // Counts are kept per day: a stored date other than today resets them all.
        if (!DateUtils.isToday(DateUtils.StrToDate(sharedPreferences.getString("time", "2022-02-20")))) {
            sharedPreferences.edit().clear().commit();
            return 0L;
        }
        return sharedPreferences.getLong(key, 0L);
    }
}
