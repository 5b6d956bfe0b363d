/*
 * Wraps android.util.Log so that each debug, error, info and warning call, with or without a
 * Throwable, is written only while YZOnlineSdk.IS_DEBUG is true. Otherwise the message is dropped.
 * The caller still builds the message string either way, because arguments are evaluated before
 * the flag is checked.
 */
package com.syririx.yzonlinesdk.utils;

import android.util.Log;

import com.syririx.yzonlinesdk.YZOnlineSdk;

public class YZLogger {

    public static void d(String tag, String msg) {
        if (YZOnlineSdk.IS_DEBUG)
            Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (YZOnlineSdk.IS_DEBUG)
            Log.d(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        if (YZOnlineSdk.IS_DEBUG)
            Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (YZOnlineSdk.IS_DEBUG)
            Log.e(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        if (YZOnlineSdk.IS_DEBUG)
            Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (YZOnlineSdk.IS_DEBUG)
            Log.i(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        if (YZOnlineSdk.IS_DEBUG)
            Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (YZOnlineSdk.IS_DEBUG)
            Log.w(tag, msg, tr);
    }
}
