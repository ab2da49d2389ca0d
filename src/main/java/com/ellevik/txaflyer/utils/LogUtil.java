package com.ellevik.txaflyer.utils;

import android.util.Log;

/**
 * Info-level logging under the app's tag, or under a tag of the caller's.
 */
public class LogUtil {
    private static final String TAG = "TXAFlyer";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
