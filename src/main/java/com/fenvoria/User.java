/*
 * Singleton for the player account flow over JiuYouSdk. login fills the shared ChannelUser in
 * AccountData from the success callback and then notifies the activity held in
 * BaseH5Activity.main, which passes the user on to the page; logout clears those fields. setRole
 * reports the role to the channel and caches it locally against the signed-in uid. It therefore
 * depends on login having run first so that the uid is set.
 */
package com.fenvoria;

import android.app.Activity;

import com.calvifen.h5game.BaseH5Activity;
import com.fenvoria.entity.ChannelUser;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.sdkadapter.jiuyou.data.AccountData;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.CalviFenLog;
import com.fenvoria.utils.UserCacheUtils;

import channel.JiuYouSdk;

/**
 * 用户：登录、登出、实名、角色
 */
public class User {

    private static final String TAG = "FenvoRia_User";

    private static User instance;

    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public void login(Activity activity) {
        JiuYouSdk.login(activity, new JiuYouSdk.LoginCallback() {
            public void onLoginSuccess(String uid, String userName, String token) {
                ChannelUser user = AccountData.getInstance().getChannelUser();
                user.setUid(uid);
                user.setUserName(userName);
                user.setToken(token);
                CalviFenLog.d(TAG, "login success uid:" + uid);
                // The fields are set before this call because MainActivity's onLoginSuccessCB
                // reads them back from AccountData to build the page message.
                BaseH5Activity.main.onLoginSuccessCB();
            }
        });
    }

    // 上报初始化
    public void sendInit(Activity activity) {
        AppConfig config = AppConfig.getInstance();
        // Only logs the channel id and session id; nothing is sent anywhere.
        CalviFenLog.d(TAG, "sendInit channelId:" + config.getChannelId() + " sessionId:" + config.getSessionId());
    }

    public void logout(Activity activity) {
        JiuYouSdk.logout(activity);
        ChannelUser user = AccountData.getInstance().getChannelUser();
        // Reset to empty strings rather than null, matching ChannelUser's defaults, so code that
        // reads the uid after logout gets an empty string.
        user.setUid("");
        user.setUserName("");
        user.setToken("");
    }

    public void realNameVerify(Activity activity) {
        JiuYouSdk.realNameVerify(activity, new JiuYouSdk.ResultCallback() {
            public void onResult(boolean success, String message) {
                CalviFenLog.d(TAG, "realNameVerify:" + success + " " + message);
            }
        });
    }

    public void setRole(Activity activity, RoleInfo roleInfo, boolean isCreate) {
        JiuYouSdk.submitRole(activity, roleInfo.getServerId(), roleInfo.getRoleId(), roleInfo.getRoleName(),
                roleInfo.getRoleLevel(), isCreate);

        // 缓存登录用户与角色
        UserCacheUtils cache = UserCacheUtils.getInstance(activity);
        // The uid is an empty string if no login has happened yet, and the entry is cached under
        // that empty id.
        cache.setCacheInfo(AccountData.getInstance().getChannelUser().getUid(), roleInfo.getRoleId(),
                roleInfo.getRoleName(), roleInfo.getServerId());
        cache.addCacheToInternal(true);
    }

    public void gameStart(Activity activity) {
        JiuYouSdk.gameStart(activity);
    }
}
