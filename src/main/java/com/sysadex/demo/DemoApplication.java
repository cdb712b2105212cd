/*
 * Initializes the Baidu Maps SDK when the application process starts, before any activity runs.
 */
package com.sysadex.demo;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

public class DemoApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化百度地图SDK
        SDKInitializer.initialize(this);
    }
}
