package com.oo.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class SharedPreferencesUtils {
    public static void addAdsRequestCount(Context context, String str) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("data", 0);
        long j = getAdsRequestCount(context, str);
        SharedPreferences.Editor editCommit = sharedPreferences.edit();
        editCommit.putLong(str, j + 1);
        // This date decides whether getAdsRequestCount keeps or wipes the counts.
        editCommit.putString("time", DateUtils.DateToStr(new Date()));
        // commit() writes synchronously, before returning.
        editCommit.commit();
    }

    public static Long getAdsRequestCount(Context context, String str) {
        if (context == null) {
            return 0L;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("data", 0);
        // Counts are kept per day: a stored date other than today resets them all.
        if (!DateUtils.isToday(DateUtils.StrToDate(sharedPreferences.getString("time", "2022-02-20")))) {
            // Clears every key in "data", "time" included, so all counters read 0 until the next
            // increment.
            sharedPreferences.edit().clear().commit();
            return 0L;
        }
        return Long.valueOf(sharedPreferences.getLong(str, 0L));
    }
}
