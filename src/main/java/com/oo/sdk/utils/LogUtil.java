/*
 * Thin wrappers over android.util.Log that tag every message OOSDK; tests filter logs by this TAG.
 */
package com.oo.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "OOSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
