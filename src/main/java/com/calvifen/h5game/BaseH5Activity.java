/*
 * Hosts an H5 game in an activity and connects it to the FenvoRia SDK. onCreate runs setup as a
 * chain: initView applies full screen, and then, unless waitForPrivacyPolicy holds it back, calls
 * beforeInit. beforeInit hides the system bars and, unless waitForSdk holds it back, calls goInit,
 * which starts the SDK with the product code and key. The splash is shown or removed afterward.
 * Login runs through loginShow, goPermission and goLogin, either directly or through a permission
 * request. Lifecycle callbacks from onStart to onDestroy, onNewIntent and activity results are
 * forwarded to the SDK, while sendJS, loadGame and the wait checks are hooks with empty or false
 * bodies.
 */
package com.calvifen.h5game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.calvifen.tools.ResUtil;
import com.fenvoria.sdkadapter.jiuyou.WebUtil;
import com.fenvoria.CalviFenNotifier;
import com.fenvoria.FenvoRia;
import com.fenvoria.User;
import com.fenvoria.utils.AppConfig;
import com.fenvoria.utils.DeviceInfo;
import com.ky.SysActivity;

import java.util.Date;

public class BaseH5Activity extends SysActivity implements View.OnClickListener {
    private static final String LOG_TAG = "H5Activity";
    // 全局JSBridge
    public H5Javascript jsLink;
    /**
     * Both stay empty unless the two-argument constructor is used, and both are passed unchanged
     * to FenvoRia init in goInit.
     */
    private String productCode = "";
    private String productKey = "";

    /**
     * 是否全屏
     */
    protected boolean isFullscreen = true;
    /**
     * 是否隐藏下状态行
     */
    protected boolean doHideLine = true;
    /**
     * 登录按钮图片
     */
    public ImageView imgLogin;
    /**
     * 是否已初始化
     */
    public boolean isInit = false;

    /**
     * Static reference to the most recent instance, set in initView during onCreate; it keeps
     * pointing at that activity until another instance replaces it.
     */
    public static BaseH5Activity main;

    public BaseH5Activity() {
    }

    public BaseH5Activity(String productCode, String productKey) {
        this.productCode = productCode;
        this.productKey = productKey;
    }

    public void sendJS(String function_name) {
        // Sends an empty parameter string; the two-argument sendJS has an empty body in this
        // class, so nothing reaches the page without an override.
        sendJS(function_name, "");
    }

    // 发送信息到 javascript 里的函数
    public void sendJS(String function_name, String param) {

    }

    // 登录游戏
    public void loginShow() {
        // 初始化手机信息
        DeviceInfo.getInstance().initDeviceInfo(this);
        // Runs before goPermission, so device info is gathered whether login goes straight to
        // goLogin or waits on a permission request.
        goPermission();
    }

    // 申请权限
    public void goPermission() {
        // Runtime permissions exist only from Android 6.0 (API 23); older versions go straight to
        // login.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查是否有未授权的权限
            try {
                boolean needRequest = false;

                // Stops at the first permission for which checkPermission returns true; one such
                // permission is enough to request the whole permissions array.
                for (String permission : permissions) {
                    // 检查权限状态
                    if (checkPermission(permission)) {
                        needRequest = true;
                        break;
                    }
                }

                long nowTime = (new Date()).getTime();
                SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
                // This is the time of the last request, or 0 if none was stored, so the first
                // request is never throttled. The limit 2 * 24 * 3600 * 1000 = 172,800,000 ms fits
                // in an int. For example, one day after a request the difference is 86,400,000,
                // which is not greater than the limit, so login proceeds without asking.
                long time = prefs.getLong("permissionTime", 0);
                // 距上次申请超过两天才再次申请
                if (needRequest && (nowTime - time) > 2 * 24 * 3600 * 1000) {
                    // 如果有未授权的权限，则申请权限
                    SharedPreferences.Editor ed = prefs.edit();
                    ed.putLong("permissionTime", nowTime);
                    // commit writes synchronously, so the new timestamp is stored before
                    // sysRequestPermissions is called; goLogin is not called in this branch.
                    ed.commit();

                    sysRequestPermissions(permissions, permissionRequestCode);
                    Log.d(LOG_TAG, "requestPermissions中权限开始申请");
                } else {
                    goLogin();
                }
            } catch (Exception e) {
                // Any exception while checking or reading preferences falls back to requesting all
                // permissions, bypassing both the two-day limit and the timestamp update.
                sysRequestPermissions(permissions, permissionRequestCode);
            }
        } else {
            goLogin();
        }
    }

    /**
     * Login always starts; sendInit is skipped only when the channel name equals "huawei" or
     * "vivo".
     */
    @Override
    protected void goLogin() {
        // 开始登录
        User.getInstance().login(this);
        if (!AppConfig.getInstance().channelName.equals("huawei") && !AppConfig.getInstance().channelName.equals("vivo")) {
            User.getInstance().sendInit(this);
        }
    }

    // 手机全屏显示
    private void fullScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = getWindowManager();
        android.view.Display display = manager.getDefaultDisplay();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Height over width in pixels: 2340 by 1080 gives about 2.17 and takes the full-screen
        // path, 1920 by 1080 gives about 1.78 and returns, and landscape gives less than 1, so
        // nothing changes.
        float aspectRatio = (float) dm.heightPixels / screenWidth;

        // Display cutout modes exist only from Android 9 (API 28), so earlier versions are left
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        } else {
            if (aspectRatio < 1.9) {  //不是全面屏
                return;
            } else {
                Window window = this.getWindow();
                // 设置LayoutParams.FLAG_FULLSCREEN隐藏状态栏
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // SHORT_EDGES lets the content extend into a display cutout on the short edges of
                // the screen.
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(layoutParams);
            }
        }
    }

    // 隐藏导航栏和状态栏
    protected void hideFullScreenLine() {
        // IMMERSIVE_STICKY lets a swipe reveal the bars temporarily, after which they hide again
        // by themselves.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
        );
    }

    public void beforeInit() {
        // 检查是否隐藏虚拟键
        if (doHideLine) hideFullScreenLine();

        // 等待SDK
        if (!waitForSdk()) {
            // Because waitForSdk returns false here, SDK initialisation happens straight away
            // inside onCreate.
            goInit();
        }
    }

    /**
     * Returning true defers goInit, and isInit stays false until goInit is called elsewhere.
     */
    protected boolean waitForSdk() {
        return false;
    }

    public void goInit() {
        isInit = true;

        Log.e(LOG_TAG, "sdk初始化执行完毕");

        // Notifiers are set up before FenvoRia init, so an override of initCalviFenNotifiers runs
        // before the SDK starts.
        initCalviFenNotifiers();

        // SDK初始化
        FenvoRia.getInstance().init(this, productCode, productKey);
    }

    protected void initCalviFenNotifiers() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These run before initView, which may go on to start the SDK, and before the splash
        // methods, which look up views through ResUtil.
        WebUtil.Init(this);
        DeviceInfo.getInstance().initBaseData(this);
        ResUtil.init(this);
        initView();

        // showSplash returns false here, so by default the welcome image is hidden at once.
        if (showSplash()) {
            doSplash();
        } else {
            removeSplash();
        }
    }

    protected boolean showSplash() {
        return false;
    }

    protected void doSplash() {
        ImageView logo = findViewById(ResUtil.getId("welcomeImage"));
        if (logo != null) {
            // Fades the welcome image from 0.1 alpha up to full opacity.
            AlphaAnimation fadeIn = new AlphaAnimation(0.1F, 1F);
            logo.startAnimation(fadeIn);

            // The Handler is created on the main thread in onCreate and posts removeSplash back to
            // it after 2000 ms; without a welcome image nothing is scheduled.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    removeSplash();
                }
            }, 2000);
        }
    }

    protected void removeSplash() {
        ImageView logo = findViewById(ResUtil.getId("welcomeImage"));
        if (logo != null) {
            logo.setVisibility(View.GONE);
        }
    }

    protected void initView() {
        main = this;

        // 检查是否全屏
        if (isFullscreen) fullScreen();

        // 检查是否显示过隐私政策
        if (!waitForPrivacyPolicy()) {
            // Skipped when waitForPrivacyPolicy returns true, in which case the SDK starts only
            // when beforeInit is called later.
            beforeInit();
        }

        // Runs whether or not init was deferred: it marks the notifier as not landscape and turns
        // its debug mode on.
        CalviFenNotifier.getInstance().setIsLandScape(false);
        CalviFenNotifier.getInstance().setDebugMode(true);
    }

    protected boolean waitForPrivacyPolicy() {
        return false;
    }

    public void onLoginSuccessCB() {

    }

    @Override
    protected void onStart() {
        super.onStart();

        // 调用SDK生命周期函数onStart
        FenvoRia.getInstance().onStart(this);
    }

    /**
     * Results delivered through SysActivity's sysOnResult are passed unchanged to the SDK.
     */
    @Override
    protected void sysOnResult(int requestCode, int resultCode, Intent data) {
        // 交给SDK处理回调结果
        FenvoRia.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 调用SDK生命周期函数onDestroy
        FenvoRia.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // 调用SDK生命周期函数onNewIntent
        FenvoRia.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 调用SDK生命周期函数onPause
        FenvoRia.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // 调用SDK生命周期函数onStop
        FenvoRia.getInstance().onStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 调用SDK生命周期函数onResume
        FenvoRia.getInstance().onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // 调用SDK生命周期函数onRestart
        FenvoRia.getInstance().onRestart(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key super is not called and false is returned, so the SDK exit flow takes
        // the place of the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FenvoRia.getInstance().exit(this);
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 重新获得焦点时再次隐藏导航栏和状态栏
        if (hasFocus && doHideLine) {
            // Reapplies the immersive flags whenever the window regains focus, for example after a
            // dialog closes.
            hideFullScreenLine();
        }
    }

    /**
     * 初始化开始
     */
    public void changeShow(String msg) {
        this.sendJS("_startLoading", msg);
    }

    /**
     * 重新加载游戏
     */
    public void reload() {
        // Reloads from the URL held by CalviFenNotifier; loadGame is empty here, so nothing loads
        // without an override.
        String url = CalviFenNotifier.getInstance().getGameUrl();
        this.loadGame(url);
    }

    public void loadGame(String url) {

    }

    public void initSuccess() {
        // 发出初始化游戏指令
        runOnUiThread(new Runnable() {
            public void run() {
                // Posted to the UI thread so initSuccess can be called from any thread, including
                // SDK callbacks.
                sendJS("InitSuccess", "");
            }
        });
    }

    public void onWebLoadOver() {

    }

    @Override
    public void onClick(View v) {
        // The button id is resolved by name through ResUtil on each click. imgLogin is not
        // assigned in this class, so it has to be set before this button is clicked.
        if (v.getId() == ResUtil.getId("loginButtonImage")) {
            // 按下登录
            imgLogin.setVisibility(View.INVISIBLE);
            // An INVISIBLE view receives no clicks, so the button cannot trigger a second login
            // while this one runs.
            User.getInstance().login(this);
        }
    }


    /**
     * 等待OAID获取中
     */
    public boolean waitForOAID() {
        // Returns false, meaning there is no wait for OAID; nothing in this class calls it.
        return false;
    }
}
