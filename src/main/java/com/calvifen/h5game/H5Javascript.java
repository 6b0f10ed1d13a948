/*
 * Bridge whose annotated methods a WebView exposes to the game's JavaScript. Each call is relayed
 * to the activity or to FenvoRia's user, payment and web helpers. WebView invokes these methods on
 * a background thread, so most of them post their work with runOnUiThread, while init, SetURL and
 * CleanCache run directly on the calling thread. JSON strings from the page are parsed into
 * RoleInfo and OrderInfo before posting. debugInfo replies through sendJS with package details and
 * the signing-certificate SHA-1.
 */
package com.calvifen.h5game;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.fenvoria.sdkadapter.jiuyou.WebUtil;
import com.fenvoria.FenvoRia;
import com.fenvoria.Payment;
import com.fenvoria.User;
import com.fenvoria.entity.OrderInfo;
import com.fenvoria.entity.RoleInfo;
import com.fenvoria.utils.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class H5Javascript {
    private static final String TAG = "GameJavascript";

    /**
     * Every bridge call acts on this one activity, which is held for the lifetime of the bridge.
     */
    private BaseH5Activity activity;

    public H5Javascript(BaseH5Activity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * 登录
     */
    @JavascriptInterface
    public void login() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Log.d(TAG, "call js login");

                // Goes through loginShow, which gathers device info and checks permissions before
                // the SDK login starts.
                activity.loginShow();
            }
        });
    }

    @JavascriptInterface
    public void logout() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Log.d(TAG, "call js logout");
                User.getInstance().logout(activity);
            }
        });
    }

    @JavascriptInterface
    public void debugInfo() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The result reaches the page asynchronously, as a JSON string passed to its
                // onDebugMessage function, not as a return value.
                JSONObject debugInfo = new JSONObject();
                debugInfo.put("PackageName",AppUtils.getPackageName(activity));
                debugInfo.put("AppName",AppUtils.getAppName(activity));
                debugInfo.put("VersionCode",AppUtils.getVersionCode(activity));
                debugInfo.put("VersionName",AppUtils.getVersionName(activity));
                // This value is null when the signature lookup fails.
                debugInfo.put("SHA1",getSHA1Signature(activity));

                activity.sendJS("onDebugMessage", debugInfo.toString());
            }
        });
    }

    @JavascriptInterface
    public void verifyRealName() {
        // 实名认证
        activity.runOnUiThread(new Runnable() {
            public void run() {
                User.getInstance().realNameVerify(activity);
            }
        });
    }

    // 提交游戏角色信息
    @JavascriptInterface
    public void setRoleInfo(final String jsonStringRole) {
        Log.d("jsonStringRole", jsonStringRole);

        // Parsed on the bridge thread and marked final so the posted Runnable can capture it.
        final RoleInfo roleInfo = new RoleInfo().update(jsonStringRole);

        activity.runOnUiThread(new Runnable() {
            public void run() {
                User.getInstance().setRole(activity, roleInfo, false);
            }
        });
    }

    /**
     * 网页加载完成
     */
    @JavascriptInterface
    public void init() {
        // Runs directly on the bridge thread, so an onWebLoadOver override that touches views has
        // to switch to the UI thread itself.
        activity.onWebLoadOver();
    }

    // 支付
    @JavascriptInterface
    public void pay(final String jsonStringOrder, final String jsonStringRole) {
        Log.d("jsonStringOrder", jsonStringOrder);
        Log.d("jsonStringRole", jsonStringRole);

        // 更新订单信息
        final OrderInfo orderInfo = new OrderInfo().update(jsonStringOrder);

        // 更新角色信息
        final RoleInfo roleInfo = new RoleInfo().update(jsonStringRole);

        Log.d("orderInfo", orderInfo.toString());

        // Both objects are fully built before posting, so only the payment call itself runs on the
        // UI thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // 调用支付接口
                Payment.getInstance().pay(activity, orderInfo, roleInfo);
            }
        });
    }

    // 调用sdk的退出接口
    @JavascriptInterface
    public void exit() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                FenvoRia.getInstance().exit(activity);
            }
        });
    }

    // 直接退出游戏
    @JavascriptInterface
    public void closeApp() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Unlike exit, this finishes the activity without going through the SDK's exit
                // flow.
                activity.finish();
            }
        });
    }

    // 通知SDK游戏开始
    @JavascriptInterface
    public void gameStart() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                User.getInstance().gameStart(activity);
            }
        });
    }

    /**
     * 设置游戏地址
     */
    @JavascriptInterface
    public void SetURL(String url) {
        // Runs directly on the bridge thread, as CleanCache also does.
        WebUtil.SetURL(url);
    }

    /**
     * 清理缓存
     */
    @JavascriptInterface
    public void CleanCache() {
        WebUtil.CleanCache();
    }


    /**
     * Returns the SHA-1 of the first signing certificate as uppercase hex byte pairs joined by
     * colons, or null if the package or the algorithm is not found.
     */
    public String getSHA1Signature(Context context){
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] rawCertBytes = packageInfo.signatures[0].toByteArray();

            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            byte[] digestBytes = messageDigest.digest(rawCertBytes);

            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < digestBytes.length; ++i){
                // The & 0xff mask maps the signed byte into 0..255; without it 0xF3 would print as
                // fffffff3.
                String str = Integer.toHexString(digestBytes[i] & 0xff).toUpperCase(Locale.US);
                // Pads single-digit values, so 0x0A becomes 0A rather than A.
                if(str.length() == 1){
                    sb.append("0");
                }

                // Colons go only between pairs: a 20-byte digest gives 40 hex digits and 19
                // colons, 59 characters in all.
                sb.append(str).append(i < digestBytes.length - 1 ? ":" : "");
            }

            return sb.toString();
        } catch (PackageManager.NameNotFoundException ex){
            ex.printStackTrace();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
