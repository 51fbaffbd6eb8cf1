// Stand-in for the in-house framework's logger (not the real framework).
package com.lantalio.tools.log;

import android.util.Log;

public class QLog {
    private static final String TAG = "hotel";

    public static void e(Throwable e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
