package com.example.sx.config;

import android.content.Context;

/**
 * 全局配置：Application 启动时 init(this) 后链式设置，configure() 结束
 * The net layer reads the api host from here, so calling init again with another host points the
 * app at another server.
 */
public final class IPerfectConfig {

    private static final IPerfectConfig INSTANCE = new IPerfectConfig();

    private Context mContext;
    private String mApiHost;
    private String mWeChatAppId;
    private String mWeChatAppSecret;
    private String mMapKey;

    private IPerfectConfig() {
    }

    public static IPerfectConfig init(Context context) {
        // Keeps the application context, not the caller's, so a passing Activity is not held. A
        // second init only replaces the context; the other settings stay.
        INSTANCE.mContext = context.getApplicationContext();
        return INSTANCE;
    }

    public IPerfectConfig withApiHost(String host) {
        // Read on every request, so a new host applies to requests built afterwards.
        mApiHost = host;
        return this;
    }

    public IPerfectConfig withWeChatAppId(String appId) {
        mWeChatAppId = appId;
        return this;
    }

    public IPerfectConfig withWeChatAppSecret(String appSecret) {
        mWeChatAppSecret = appSecret;
        return this;
    }

    public IPerfectConfig withMapKey(String mapKey) {
        mMapKey = mapKey;
        return this;
    }

    public void configure() {
        // 各项已在 with* 中保存，这里只结束链式调用
    }

    public static Context getApplicationContext() {
        return INSTANCE.mContext;
    }

    public static String getApiHost() {
        return INSTANCE.mApiHost;
    }

    public static String getMapKey() {
        return INSTANCE.mMapKey;
    }
}
