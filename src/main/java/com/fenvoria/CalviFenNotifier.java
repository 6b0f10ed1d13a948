/*
 * Lazily created singleton through which the game shell passes the orientation and debug flags
 * into the shared AppConfig, and reads the game URL back from its config values.
 */
package com.fenvoria;

import com.fenvoria.utils.AppConfig;

/**
 * 游戏壳向 SDK 传递的设置
 */
public class CalviFenNotifier {

    private static CalviFenNotifier instance;

    public static CalviFenNotifier getInstance() {
        if (instance == null) {
            instance = new CalviFenNotifier();
        }
        return instance;
    }

    public void setIsLandScape(boolean isLandScape) {
        AppConfig.getInstance().setLandscape(isLandScape);
    }

    public void setDebugMode(boolean debugMode) {
        AppConfig.getInstance().setDebugMode(debugMode);
    }

    // 配置文件中的游戏地址
    public String getGameUrl() {
        return AppConfig.getInstance().getConfigValue("gameUrl");
    }
}
