/*
 * Singleton that records device facts into AppConfig: the active network type as a number, and the
 * Android id, model and OS release as config values.
 */
package com.fenvoria.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo {

    private static DeviceInfo instance;

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    // 网络类型，无网络为 -1
    public void initBaseData(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network or a disconnected one all store -1.
        // Otherwise the stored value is a ConnectivityManager type constant such as TYPE_WIFI.
        AppConfig.getInstance().setNetworkType(info != null && info.isConnected() ? info.getType() : -1);
    }

    // 手机信息
    public void initDeviceInfo(Activity activity) {
        AppConfig config = AppConfig.getInstance();
        config.addConfigValue("androidId", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
        config.addConfigValue("model", Build.MODEL);
        config.addConfigValue("osVersion", Build.VERSION.RELEASE);
    }
}
