/*
 * Each call from the calls property runs in turn through one loop: the matching H5Javascript
 * method is invoked reflectively, queued main-thread work is drained, any new permission request
 * is granted, and then only the log lines added since the previous call are printed. The variables
 * answered and printed carry over from one call to the next, so each request is answered once and
 * each log line is printed once.
 */
package com.wellavan.lmjy.aligames;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.webkit.WebView;

import com.calvifen.h5game.H5Javascript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Start of the H5 shell in Robolectric, its host here. It acts as the page: it starts
 * MainActivity, makes the bridge calls given in -Dcalls ("name arg {json} ...", separated
 * by ";"), answers the permission request, and prints what reaches the page and the SDK's
 * log of the channel's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class H5Start {

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so the WebView and its
        // JavaScript interface exist before the first call.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 宿主上安装的包带签名：这里给一个占位签名
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .signatures = new Signature[]{new Signature("0a0b0c")};
        WebView webView = activity.findViewById(R.id.webView);
        System.out.println("loadUrl " + shadowOf(webView).getLastLoadedUrl());
        H5Javascript page = (H5Javascript) shadowOf(webView).getJavascriptInterface("GameJavascript");
        ShadowActivity.PermissionsRequest answered = null;
        int printed = 0;
        for (String call : System.getProperty("calls", "init").split(";")) {
            String[] parts = call.trim().split("\\s+", 2);
            // The rest is split only at whitespace that comes before a "{", so JSON containing
            // spaces stays one argument; "pay 6 {"a": 1}" gives args ["6", "{\"a\": 1}"].
            Object[] args = parts.length < 2 ? new Object[0] : parts[1].split("\\s+(?=\\{)");
            System.out.println("> " + parts[0] + Arrays.toString(args));
            // Methods are matched by name and argument count only, every argument is a String, and
            // a name with no match does nothing.
            for (Method method : H5Javascript.class.getMethods()) {
                if (method.getName().equals(parts[0]) && method.getParameterCount() == args.length) {
                    method.invoke(page, args);
                }
            }
            // Drains work posted to the main looper, such as the ad loader's later answer, so its
            // effects appear before logs are read.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // The shadow keeps returning its last request object, so the identity check grants
            // each request once.
            if (request != null && request != answered) {
                answered = request;
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // sendJS 的脚本，以及 SDK 记下的渠道应答（支付、实名）
            List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
            for (; printed < logs.size(); printed++) {
                String tag = logs.get(printed).tag;
                if (tag.equals("MainActivity") || tag.startsWith("FenvoRia_")) {
                    System.out.println(logs.get(printed).msg);
                }
            }
            if (activity.isFinishing()) {
                System.out.println("finish");
            }
        }
    }
}
