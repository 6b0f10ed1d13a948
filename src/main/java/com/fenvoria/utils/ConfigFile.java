/*
 * Reads the bundled asset fenvoria_config.json into memory in 1 KB chunks, decodes it as UTF-8 and
 * stores the parsed object in AppConfig's config field.
 */
package com.fenvoria.utils;

import android.content.Context;

import com.fenvoria.exception.CrashUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 读取 assets 中的 SDK 配置文件
 */
public class ConfigFile {

    private static final String FILE_NAME = "fenvoria_config.json";

    public static void load(Context ctx) {
        try {
            InputStream in = ctx.getAssets().open(FILE_NAME);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            AppConfig.getInstance().config = new org.json.JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            CrashUtils.printThrowableInfo(e);
        }
    }
}
