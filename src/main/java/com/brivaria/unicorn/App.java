/*
 * Application subclass that runs the base startup first, then passes itself to the QSDK singleton.
 */
package com.brivaria.unicorn;

import android.app.Application;

import com.qo.qsdk.QSDK;

public class App extends Application {
    @Override
    public void onCreate() {
        // 在App中初始化
        super.onCreate();
        QSDK.getInstance().applicationOnCreate(this);
    }
}
