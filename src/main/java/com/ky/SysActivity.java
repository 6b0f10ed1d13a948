/*
 * Abstract activity that requests runtime permissions and routes the results to subclasses. A
 * permission result carrying this activity's own request code always calls goLogin, whatever was
 * granted. Every activity result is passed to sysOnResult after the framework handler has run.
 */
package com.ky;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 权限申请与回调结果的基础 Activity
 */
public abstract class SysActivity extends Activity {
    /**
     * 需要申请的权限
     */
    protected String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * 权限申请的请求码
     */
    protected int permissionRequestCode = 1001;

    // 权限未授权时返回 true
    protected boolean checkPermission(String permission) {
        return checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    protected void sysRequestPermissions(String[] permissions, int requestCode) {
        // checkSelfPermission and requestPermissions are Activity methods from API 23, so this
        // class relies on that minimum.
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 无论是否授权都继续登录
        if (requestCode == permissionRequestCode) {
            // Results with any other request code are ignored here.
            goLogin();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Subclasses see the result only after super has handled it.
        sysOnResult(requestCode, resultCode, data);
    }

    protected abstract void goLogin();

    protected abstract void sysOnResult(int requestCode, int resultCode, Intent data);
}
