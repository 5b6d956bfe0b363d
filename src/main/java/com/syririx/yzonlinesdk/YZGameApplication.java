/*
 * Application subclass that passes itself to BDGameSDK.initApplication as soon as the process
 * creates it.
 */
package com.syririx.yzonlinesdk;

import android.app.Application;

import com.baidu.gamesdk.BDGameSDK;

public class YZGameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BDGameSDK.initApplication(YZGameApplication.this);
    }
}
