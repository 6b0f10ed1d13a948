/*
 * Stand-in for the channel's account and billing SDK, which can't be had here.
 * Sign-in answers a local guest account, the real-name check answers not verified,
 * billing answers unpaid; init, logout, role, game start and the lifecycle calls do nothing.
 */
package channel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class JiuYouSdk {

    public interface LoginCallback {
        void onLoginSuccess(String uid, String userName, String token);
    }

    public interface ResultCallback {
        void onResult(boolean success, String message);
    }

    private JiuYouSdk() {
    }

    public static void init(Activity activity) {
    }

    // 本机游客账号：首次登录时生成并保存，每次登录发新 token
    public static void login(Activity activity, LoginCallback callback) {
        SharedPreferences prefs = activity.getSharedPreferences("jiuyou_guest", Activity.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L));
            prefs.edit().putString("uid", uid).apply();
        }
        callback.onLoginSuccess(uid, "guest" + uid, UUID.randomUUID().toString());
    }

    public static void logout(Activity activity) {
    }

    public static void realNameVerify(Activity activity, ResultCallback callback) {
        callback.onResult(false, "not verified");
    }

    public static void submitRole(Activity activity, String serverId, String roleId, String roleName,
                                  String roleLevel, boolean isCreate) {
    }

    public static void gameStart(Activity activity) {
    }

    public static void pay(Activity activity, String cpOrderId, String goodsName, String amount,
                           String extrasParams, ResultCallback callback) {
        callback.onResult(false, "unpaid, order " + cpOrderId);
    }

    public static void onLifecycle(Activity activity, String event) {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
