/*
 * Resolves view id names to resource ids in this app's package; init must run before getId, which
 * reads the stored context.
 */
package com.calvifen.tools;

import android.content.Context;

/**
 * 按名称查找资源
 */
public class ResUtil {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static int getId(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
