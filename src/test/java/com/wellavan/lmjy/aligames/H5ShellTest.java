/*
 * Robolectric tests that drive the shell's MainActivity through the same H5Javascript object the
 * page would call, registered as GameJavascript, and read the page side back from the shadow
 * WebView's last evaluated script. They cover launch and splash, init, login with the permission
 * prompt, the login button, role caching, payment, debug info, back-key exit and cache cleanup.
 * Each test starts from a freshly set-up activity built in start.
 */
package com.wellavan.lmjy.aligames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.calvifen.h5game.H5Javascript;
import com.fenvoria.entity.UserCache;
import com.fenvoria.sdkadapter.jiuyou.data.AccountData;
import com.fenvoria.utils.UserCacheUtils;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class H5ShellTest {

    private MainActivity activity;
    private H5Javascript bridge;
    private ShadowWebView web;

    @Before
    public void start() {
        // setup runs the activity through create, start and resume, so initView has built the
        // WebView and the bridge before they are fetched.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = shadowOf((WebView) activity.findViewById(R.id.webView));
        bridge = (H5Javascript) web.getJavascriptInterface("GameJavascript");
    }

    /**
     * Idles the main looper so pending work finishes, then returns the last script run in the
     * WebView, or null if none has run yet.
     */
    private String page() {
        shadowOf(Looper.getMainLooper()).idle();
        return web.getLastEvaluatedJavascript();
    }

    // 页面收到的参数：fn("...") 中的字符串
    private static JSONObject argument(String script, String fn) throws Exception {
        // On failure the whole script becomes the assertion message.
        assertTrue(script, script.startsWith(fn + "("));
        // The text between the parentheses is a JSON string literal; JSONTokener unquotes it and
        // the result is parsed again as an object. For example, onLoginSuccess("{\"uid\":\"7\"}")
        // yields an object whose uid is 7.
        return new JSONObject((String) new JSONTokener(script.substring(fn.length() + 1, script.length() - 1)).nextValue());
    }

    @Test
    public void launchLoadsGameAndRemovesSplash() {
        // Launching alone loads the game page.
        assertEquals("http://localhost:8080/index.html", web.getLastLoadedUrl());
        assertSame(activity.jsLink, bridge);
        View splash = activity.findViewById(R.id.welcomeImage);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // The splash stays visible until the clock moves on; two seconds of idle time are enough
        // for it to be removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void pageInitGetsInitSuccess() {
        bridge.init();
        // An empty parameter is quoted to "", which gives exactly this script.
        assertEquals("InitSuccess(\"\")", page());
    }

    @Test
    public void loginAsksPermissionOnceInTwoDaysAndSendsUser() throws Exception {
        bridge.login();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        // Nothing reaches the page while the permission answer is pending.
        assertNull(page());
        // 拒绝授权也继续登录
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // A denied permission still leads to the channel login, so a uid now exists and matches
        // the one sent to the page.
        String uid = AccountData.getInstance().getChannelUser().getUid();
        assertFalse(uid.isEmpty());
        assertEquals(uid, argument(page(), "onLoginSuccess").getString("uid"));

        bridge.login();
        // The second login reuses the same request object, so no new prompt was raised, and the
        // user reaches the page right away.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertTrue(page().startsWith("onLoginSuccess("));
    }

    @Test
    public void loginButtonSignsInAndLogoutClearsUser() {
        View button = activity.findViewById(R.id.loginButtonImage);
        button.performClick();
        // The button hides itself as INVISIBLE, not GONE, once clicked.
        assertEquals(View.INVISIBLE, button.getVisibility());
        assertTrue(page().startsWith("onLoginSuccess("));
        bridge.logout();
        page();
        // logout resets the uid to an empty string, not null.
        assertEquals("", AccountData.getInstance().getChannelUser().getUid());
    }

    @Test
    public void roleIsCachedWithSignedInUser() throws Exception {
        // Logging in first means the cached entry is keyed by a real uid rather than an empty one.
        activity.findViewById(R.id.loginButtonImage).performClick();
        String uid = AccountData.getInstance().getChannelUser().getUid();
        bridge.setRoleInfo("{\"serverId\":\"1\",\"roleId\":\"r77\",\"roleName\":\"Hero\",\"roleLevel\":\"5\"}");
        page();
        UserCacheUtils cache = UserCacheUtils.getInstance(activity);
        // Polls up to 100 times at 50 ms for the cache write to show up.
        for (int i = 0; i < 100 && !cache.isUserExists(uid); i++) {
            Thread.sleep(50);
        }
        UserCache cached = null;
        for (Object item : cache.getCacheList()) {
            if (uid.equals(((UserCache) item).getUserId())) cached = (UserCache) item;
        }
        assertEquals("r77", cached.getGameRoleId());
        assertEquals("Hero", cached.getGameRoleName());
    }

    @Test
    public void payGetsUnpaidAnswerAndBadJsonDoesNotCrash() {
        // The first order is well formed; the second call passes invalid JSON for both order and
        // role, and both are only logged.
        bridge.pay("{\"cpOrderId\":\"o1\",\"goodsName\":\"gem\",\"amount\":\"6\"}", "{\"roleId\":\"r1\"}");
        bridge.pay("not json", "{");
        page();
        String log = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FenvoRia_Payment")) {
            log += item.msg + "\n";
        }
        // The channel answers order o1 with success false and the message "unpaid, order o1".
        assertTrue(log, log.contains("pay result:false unpaid, order o1"));
        // The bad order leaves all four OrderInfo fields empty, as its toString in the pay log
        // line shows.
        assertTrue(log, log.contains("cpOrderId=, goodsName=, amount=, extrasParams="));
    }

    @Test
    public void debugInfoReachesPage() throws Exception {
        // Gives the package a known three-byte signature so that the SHA1 field has a certificate
        // to hash.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        bridge.debugInfo();
        JSONObject info = argument(page(), "onDebugMessage");
        assertEquals("com.wellavan.lmjy.aligames", info.getString("PackageName"));
        assertEquals(7, info.getInt("VersionCode"));
        assertEquals("1.7", info.getString("VersionName"));
        // 59 characters are a 20-byte SHA-1 written as 40 hex digits plus 19 one-character
        // separators between the bytes.
        assertEquals(59, info.getString("SHA1").length());
    }

    @Test
    public void backKeyAsksBeforeExit() {
        // The back key opens the exit confirmation, and cancelling it keeps the activity running.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        page();
        assertFalse(activity.isFinishing());

        // The page's exit call shows the same kind of dialog, and its positive button finishes the
        // activity.
        bridge.exit();
        page();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        page();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cleanCacheDeletesCacheFolder() throws Exception {
        // A file nested two levels under webcache shows that the whole folder is removed
        // recursively, not just emptied.
        File cached = new File(activity.getCacheDir(), "webcache/res/a.js");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        bridge.CleanCache();
        assertFalse(new File(activity.getCacheDir(), "webcache").exists());
    }
}
