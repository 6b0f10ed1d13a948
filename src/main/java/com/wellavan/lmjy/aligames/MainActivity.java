/*
 * Launch activity of the H5 shell. It shows a WebView with JavaScript on, registers the
 * H5Javascript bridge under the name GameJavascript so the page can call into Java, and answers
 * the page by evaluating function calls as script. Once the page has loaded and the shell is
 * initialised it reports initialisation, and after a channel login it sends the stored user as
 * JSON.
 */
package com.wellavan.lmjy.aligames;

import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;

import com.calvifen.h5game.BaseH5Activity;
import com.calvifen.h5game.H5Javascript;
import com.fenvoria.entity.ChannelUser;
import com.fenvoria.sdkadapter.jiuyou.data.AccountData;
import com.fenvoria.utils.JSONObject;

/**
 * H5 游戏壳的启动 Activity
 */
public class MainActivity extends BaseH5Activity {
    private static final String TAG = "MainActivity";

    private WebView webView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        jsLink = new H5Javascript(this);
        webView.addJavascriptInterface(jsLink, "GameJavascript");

        imgLogin = (ImageView) findViewById(R.id.loginButtonImage);
        imgLogin.setOnClickListener(this);

        // The base setup runs only after webView, jsLink and imgLogin are assigned, so they are in
        // place for it; reload then starts loading the game.
        super.initView();
        reload();
    }

    @Override
    protected boolean showSplash() {
        return true;
    }

    @Override
    public void sendJS(String function_name, String param) {
        // JSONObject.quote turns the parameter into a JS string literal, so the page always
        // receives one string argument; an empty param gives InitSuccess("").
        String script = function_name + "(" + JSONObject.quote(param) + ")";
        Log.d(TAG, "sendJS " + script);
        webView.evaluateJavascript(script, null);
    }

    @Override
    public void loadGame(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onWebLoadOver() {
        // The page finishing its load is not enough by itself; initSuccess also waits for isInit.
        if (isInit) {
            initSuccess();
        }
    }

    @Override
    public void onLoginSuccessCB() {
        ChannelUser user = AccountData.getInstance().getChannelUser();
        JSONObject json = new JSONObject();
        json.put("uid", user.getUid());
        json.put("userName", user.getUserName());
        json.put("token", user.getToken());
        sendJS("onLoginSuccess", json.toString());
    }
}
