/*
 * Logs a throwable's full stack trace at error level under the CrashUtils tag, without rethrowing
 * it.
 */
package com.fenvoria.exception;

import android.util.Log;

public class CrashUtils {

    private static final String TAG = "CrashUtils";

    public static void printThrowableInfo(Throwable throwable) {
        Log.e(TAG, Log.getStackTraceString(throwable));
    }
}
