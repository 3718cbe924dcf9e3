/* Stand-in for the wellebex khylib (not served): the SDK's log. */
package com.wellebex.khylib.utils;

import android.util.Log;

public final class WriteLogFile {
    public static void witeLog(String message) {
        Log.i("khylib", String.valueOf(message));
    }
}
