/*
 * Holds the SDK's runtime settings as one lazily created instance. init calls ConfigFile.load,
 * reads string keys from the public JSON object config through getConfigValue, and copies them
 * into typed fields. When a key is missing or blank, the field keeps its default. init also stamps
 * a fresh random session id and the installed app's version code. getApiServerList derives a
 * server list from the same config, so values added with addConfigValue show up in later lookups.
 */
package com.fenvoria.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AppConfig {

    private static AppConfig instance;

    /**
     * Created on first call; fields hold their declared defaults until init runs.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * 是否横屏
     */
    private boolean isLandscape=false;
    /**
     * 是否debug模式
     */
    private boolean isDebugMode=false;
    /**
     * 是否检测版本
     */
    private boolean isCheckVersion=false;


    /**
     * KY_AppConfig
     */
    private static final String TAG = "KY_AppConfig";

    /**
     * 是否服务器关闭
     */
    private boolean isServerClose=false;

    /**
     * 网络类型
     */
    private int networkType=0;

    /**
     * 渠道ID
     */
    private int channelId=0;

    /**
     * KY_APPID
     */
    private int kyAppid=0;

    /**
     * 应用版本号
     */
    private int productVersionCode=0;

    /**
     * uid前缀
     */
    private String uidPrefix="0";

    /**
     * 游戏编号
     */
    private String productCode="";

    /**
     * 渠道标识
     */
    public String channelName="";

    /**
     * 产品Key
     */
    private String productKey="";

    /**
     * sdk版本
     */
    private String sdkVersion="2.7.1";

    /**
     * 渠道接入层版本
     */
    private String sdkAdapterVersion="0.0.1";

    /**
     * 渠道sdk版本
     */
    private String channelSdkVersion="";

    /**
     * sessionId
     */
    private String sessionId = "1";

    /**
     * sdkServer
     */
    private String sdkServer = "";

    /**
     * 服务器关闭消息
     */
    private String serverCloseMessage = "游戏还未正式开服，请关注游戏官网了解开服详情";

    /**
     * 初始化配置文件
     *
     * @param ctx ctx
     */
    public void init(Context ctx) {
        // Runs before any key is read; every lookup below only sees what config holds once this
        // returns.
        ConfigFile.load(ctx);

        CalviFenLog.d("AppConfig.config",config.toString());

        // A missing key comes back as "", so trim is safe and the empty check keeps the declared
        // default.
        String productCode = getConfigValue("productCode").trim();
        if (!TextUtils.isEmpty(productCode)) {
            setProductCode(productCode);
        }

        String productKey = getConfigValue("productKey").trim();
        if (!TextUtils.isEmpty(productKey)) {
            setProductKey(productKey);
        }

        // Hashes the current millis followed by 128 random bits in hex. This gives a new
        // 32-character uppercase hex id on every init call.
        setSessionId(CryptUtils.md5(String.valueOf(System.currentTimeMillis()) + new BigInteger(128, new SecureRandom()).toString(16)));

        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // If the package lookup fails, the version code keeps its previous value, which is 0
            // on the first run.
            setProductVersionCode(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String channelId = getConfigValue("channelId").trim();
        if (!TextUtils.isEmpty(channelId)) {
            // parseInt is not guarded. A value such as "12a" throws NumberFormatException out of
            // init, and every later key is left unread.
            setChannelId(Integer.parseInt(channelId));
        }

        String kyAppid = getConfigValue("kyAppid").trim();
        if (!TextUtils.isEmpty(kyAppid)) {
            setKyAppid(Integer.parseInt(kyAppid));
        }

        String channelName = getConfigValue("channelName").trim();
        if (!TextUtils.isEmpty(channelName)) {
            this.channelName=channelName;
        }

        String checkVersion = getConfigValue("checkVersion").trim();
        // Only the exact string "1" enables it; "true" or "01" leave version checks off.
        setCheckVersion(checkVersion.equals("1"));

        String uidPrefix = getConfigValue("uidPrefix").trim();
        // A "0" in any letter case becomes an empty prefix, and a missing key also yields "". So
        // the declared "0" never survives init.
        setUidPrefix(uidPrefix.equalsIgnoreCase("0") ? "" : uidPrefix);

        String sdkServer = getConfigValue("sdkServer").trim();
        // Blank or missing sdkServer falls back to the built-in default host.
        if (TextUtils.isEmpty(sdkServer)) {
            setSdkServer("http://api.sdk.example/");
        } else {
            setSdkServer(sdkServer);
        }

    }


    /**
     * Public and mutable: any caller can read or replace entries, and getConfigValue and
     * getApiServerList read it live.
     */
    public org.json.JSONObject config = new org.json.JSONObject();

    public void addConfigValue(String key, Object value) {
        try {
            // Drops the old value first. If put then throws, for example on a NaN double, the key
            // ends up absent rather than keeping its old value.
            config.remove(key);
            config.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取域名列表
     *
     * @return
     */
    public List<String> getApiServerList() {
        // Builds a new list on each call, so callers may change it without touching config.
        List<String> sdkApiServer = new ArrayList<>();

        if (config.has("sdkApiServer")) {
            try {
                // Only a real JSONArray value is read. Anything else, even a string holding JSON
                // array text, throws; the exception is printed and the list is left empty.
                JSONArray domains = config.getJSONArray("sdkApiServer");
                for (int i = 0; i < domains.length(); i++) {
                    sdkApiServer.add(domains.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String dev = "http://api.sdk.example";
        CryptUtils.aesDecrypt("qaHxa75qKJOqGfkEm9tr5x0T+AKCqQiR077NsqPBPXw=", ParamsUtils.getAesKey());
        // The fixed dev entry is appended last unless it is already present, so the result is
        // never empty. For example, ["a","b"] gives [a, b, dev], while [dev, a] stays as it is.
        if (!sdkApiServer.contains(dev)) {
            sdkApiServer.add(dev);
        }

        return sdkApiServer;
    }

    /**
     * 描述：根据key获取值
     *
     * @param configKey configKey
     * @return String
     */
    public String getConfigValue(String configKey) {
        try {
            if (config.has(configKey)) {
                // getString coerces non-string values, so a numeric channelId of 12 reads as "12".
                return config.getString(configKey);
            } else {

                CalviFenLog.d(TAG, configKey + "参数不存在");
                // Missing keys are logged and mapped to "", never null.
                return "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public int getNetworkType() {
        return networkType;
    }

    /**
     * init never sets this; it keeps 0 until a caller sets it.
     */
    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getKyAppid() {
        return kyAppid;
    }

    public void setKyAppid(int kyAppid) {
        this.kyAppid = kyAppid;
    }

    public String getUidPrefix() {
        return uidPrefix;
    }

    public void setUidPrefix(String uidPrefix) {
        this.uidPrefix = uidPrefix;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getSdkAdapterVersion() {
        return sdkAdapterVersion;
    }

    public void setSdkAdapterVersion(String sdkAdapterVersion) {
        this.sdkAdapterVersion = sdkAdapterVersion;
    }

    public String getChannelSdkVersion() {
        return channelSdkVersion;
    }

    public void setChannelSdkVersion(String channelSdkVersion) {
        this.channelSdkVersion = channelSdkVersion;
    }

    public int getProductVersionCode() {
        return productVersionCode;
    }

    public void setProductVersionCode(int productVersionCode) {
        this.productVersionCode = productVersionCode;
    }


    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSdkServer() {
        return sdkServer;
    }

    public void setSdkServer(String sdkServer) {
        this.sdkServer = sdkServer;
    }

    public String getServerCloseMessage() {
        return serverCloseMessage;
    }

    public void setServerCloseMessage(String serverCloseMessage) {
        this.serverCloseMessage = serverCloseMessage;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    public void setLandscape(boolean landscape) {
        isLandscape = landscape;
    }

    public boolean isDebugMode() {
        return isDebugMode;
    }

    public void setDebugMode(boolean debugMode) {
        isDebugMode = debugMode;
    }

    public boolean isCheckVersion() {
        return isCheckVersion;
    }

    public void setCheckVersion(boolean checkVersion) {
        isCheckVersion = checkVersion;
    }

    public boolean getServerClose() {
        return isServerClose;
    }

    /**
     * init never sets it, so it stays false unless a caller sets it.
     */
    public void setServerClose(boolean serverClose) {
        isServerClose = serverClose;
    }
}
