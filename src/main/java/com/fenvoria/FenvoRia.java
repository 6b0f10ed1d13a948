/*
 * Entry point that the host activity drives. init loads AppConfig from the activity, lets a
 * non-empty product code and key from the shell replace the loaded values, then initialises the
 * JiuYouSdk channel. The lifecycle, new-intent and activity-result methods forward each event to
 * JiuYouSdk, naming the lifecycle stage as a string. exit asks the player to confirm before
 * finishing the activity.
 */
package com.fenvoria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.fenvoria.utils.AppConfig;

import channel.JiuYouSdk;

/**
 * SDK 入口：初始化、生命周期与退出
 */
public class FenvoRia {

    /**
     * Created on the first getInstance call; getInstance does no locking.
     */
    private static FenvoRia instance;

    public static FenvoRia getInstance() {
        if (instance == null) {
            instance = new FenvoRia();
        }
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        AppConfig config = AppConfig.getInstance();
        // The config is loaded before the overrides below, so the shell's values replace the
        // file's values and not the other way round.
        config.init(activity);
        // 游戏壳传入的编号和Key优先
        if (!TextUtils.isEmpty(productCode)) {
            config.setProductCode(productCode);
        }
        if (!TextUtils.isEmpty(productKey)) {
            config.setProductKey(productKey);
        }
        JiuYouSdk.init(activity);
    }

    public void onStart(Activity activity) {
        JiuYouSdk.onLifecycle(activity, "onStart");
    }

    public void onResume(Activity activity) {
        JiuYouSdk.onLifecycle(activity, "onResume");
    }

    public void onPause(Activity activity) {
        JiuYouSdk.onLifecycle(activity, "onPause");
    }

    public void onStop(Activity activity) {
        JiuYouSdk.onLifecycle(activity, "onStop");
    }

    public void onRestart(Activity activity) {
        JiuYouSdk.onLifecycle(activity, "onRestart");
    }

    public void onDestroy(Activity activity) {
        JiuYouSdk.onLifecycle(activity, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        JiuYouSdk.onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        JiuYouSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    // 退出确认
    public void exit(final Activity activity) {
        // Only the positive button finishes the activity; the negative button has no listener, so
        // it just closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
