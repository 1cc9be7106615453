/*
 * Initialises the utilcode library once per process in onCreate, after super.onCreate, handing it
 * the application instance.
 */
package com.elbedor.app.zz;

import android.app.Application;

import com.blankj.utilcode.utils.Utils;

/**
 * 应用入口：初始化 utilcode，之后 NetworkUtils.isConnected() 不用传 Context。
 */
public class ZZApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
