/*
 * Writes info-level messages to the Android log under one fixed tag; print ignores the stored
 * debug flag.
 */
package com.syririx.utils;

import android.util.Log;

public class YZLog {

    private static final String TAG = "YZLog";
    private static boolean isDebug = false;

    public static void print(String msg) {
        Log.i(TAG, msg);
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

}
