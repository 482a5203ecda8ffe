/*
 * Holds one lazily created PushManager that starts the JPush SDK: initPush keeps the given context
 * in a static field, then turns on SDK debug logging and initializes the SDK with that context.
 */
package com.welravia.jpush.manager;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送管理器
 */
public class PushManager {


    private PushManager() {

    }


    private static PushManager one;
    private static Context mContext;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PushManager getInstance() {
        if (one == null) {
            one = new PushManager();
        }
        return one;
    }


    /**
     * 推送初始化
     */
    public void initPush(Context mContext) {
        this.mContext = mContext;
        init(mContext);
    }

    public void init(Context mContext) {
        /**
         * 推送 Debug 模式，用此开关打印 log，方便问题定位
         */
        JPushInterface.setDebugMode(true);
        /**
         * 初始化 SDK
         */
        JPushInterface.init(mContext);
    }

}
