package com.pc.android.core.api;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.pc.android.core.auth.TokenCache;
import com.pc.android.core.authorization.AuthRequest;
import com.pc.android.core.config.ApiConfig;
import com.pc.android.core.util.PcLog;

/**
 * ClassName:Pingcoo
 * Describe:服务接入类，提供get方法，请求的对象，参数需先赋值
 * 接入方需要调用:init(...)
 */

public final class Pingcoo {


    /**
     * Created lazily; destory() clears it, so the next getInstance() builds a fresh object with
     * default fields.
     */
    private static volatile Pingcoo instance;

    private String mAppKey; // 开发者app key
    private String mAppSecret; // 开发者app secret
    private String mChannel; // 渠道号
    /**
     * Kept non-empty: setUserId stores "0" for null or empty ids.
     */
    private String mUserId = "0"; // 用户id
    private Dialog mLoadPopDataDialog;

    private Pingcoo() {
        // no-op
    }

    /**
     * The instance is created under the class lock, and only when none exists yet.
     */
    public static Pingcoo getInstance() {
        if (instance == null) {
            synchronized (Pingcoo.class) {
                if (instance == null) {
                    instance = new Pingcoo();
                }
            }
        }
        return instance;

    }

    private void setAppKey(String appKey) {
        if (appKey == null) {
            throw new NullPointerException("app key may not be null");
        }
        mAppKey = appKey;
    }

    private void setAppSecret(String appSecret) {
        if (appSecret == null) {
            throw new NullPointerException("app secret may not be null");
        }
        mAppSecret = appSecret;
    }

    /**
     * Debug picks the test host. Release picks the production host and turns logging off. Logging
     * is never turned back on here, so a later debug init leaves it off.
     */
    private void setDebugMode(boolean isDebugMode) {

        String baseUrl= isDebugMode ? "https://api.test.adserver.example/"
                : "https://api.service.adserver.example/";
        // The system property pingcoo.server points the library at another ad server, such as
        // the stand-in in stubs/.
        ApiConfig.baseUrl = System.getProperty("pingcoo.server", baseUrl);

        if (!isDebugMode) {
            PcLog.logEnabled = false;
        }
    }

    /**
     * Drops the cached token and the singleton, so key, secret, channel and user id are lost.
     */
    public void destory() {
        TokenCache.getInstance().invalidate();
        instance = null;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getAppSecret() {
        return mAppSecret;
    }

    /**
     * The context argument is not read.
     */
    public String getChannel(Context context) {
        return mChannel;
    }

    public Dialog getLoadPopDataDialog() {
        return mLoadPopDataDialog;
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * 初始化方法
     *
     * @param context        上下文
     * @param appKey         开发者app key
     * @param appSecret      开发者app secret
     * @param channel        渠道
     * @param isDebugMode true 测试环境, false 线上
     */
    public void init(Context context, String appKey, String appSecret, String channel, boolean isDebugMode) {
        // A null context fails before any state changes. A null key throws before anything is set.
        // A null secret throws after the new key is already stored.
        if (context == null) {
            throw new IllegalArgumentException("context may not be null");
        }
        setAppKey(appKey);
        setAppSecret(appSecret);
        mChannel = channel;
        setDebugMode(isDebugMode);
        // Sent last, after all settings are stored. It takes the application context and no
        // callback, so failures only reach error reporting.
        new AuthRequest(context.getApplicationContext(), null).requestAuth().send();
    }

    /**
     * 初始化方法
     *
     * @param context        上下文
     * @param appKey         开发者app key
     * @param appSecret      开发者app secret
     * @param isDebugMode true 测试环境, false 线上
     */
    public void init(Context context, String appKey, String appSecret, boolean isDebugMode) {
        // The channel becomes an empty string, not null.
        init(context, appKey, appSecret, "", isDebugMode);
    }


    public void setLoadPopDataDialog(Dialog dialog) {
        mLoadPopDataDialog = dialog;
    }

    /**
     * @param userId 设置userId
     */
    public void setUserId(String userId) {
        mUserId = TextUtils.isEmpty(userId) ? "0" : userId;
    }
}
