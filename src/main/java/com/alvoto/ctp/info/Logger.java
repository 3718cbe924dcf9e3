package com.alvoto.ctp.info;

import android.util.Log;

/** Log output of the CTP collector. */
public final class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
