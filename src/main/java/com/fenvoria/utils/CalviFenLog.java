/*
 * Debug logging that prints only while AppConfig's debug flag is on.
 */
package com.fenvoria.utils;

import android.util.Log;

public class CalviFenLog {

    // 仅在debug模式下输出日志
    public static void d(String tag, String msg) {
        if (AppConfig.getInstance().isDebugMode()) {
            Log.d(tag, msg);
        }
    }
}
