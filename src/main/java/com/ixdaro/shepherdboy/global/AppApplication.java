/*
 * Sets up app-wide services when the process starts. MultiDex is installed in attachBaseContext,
 * which runs before onCreate. onCreate then configures the shared Retrofit ApiService with the
 * OkHttp client, base URL and Api interface, and initialises QbManager with direct download
 * enabled.
 */
package com.ixdaro.shepherdboy.global;

import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.ixdaro.baselibrary.frame.net.okhttp.OkHttpManager;
import com.ixdaro.baselibrary.frame.net.retrofit.ApiService;
import com.ixdaro.baselibrary.global.BaseApplication;
import com.ixdaro.shepherdboy.frame.net.Api;
import com.mirinor.mob.QbManager;

public class AppApplication extends BaseApplication {

    /**
     * Process-wide flags kept in static fields, so any screen can read or change them; mEnableSign
     * starts true, and the other flag starts false.
     */
    public static boolean mIsClickHideHomeSpellGroupDialog;
    public static boolean mEnableSign = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Configures ApiService before any component runs, so later requests find it ready.
        initRetrofit();
        initQb();
        Log.d("wechat_awake","AppApplication");

    }

    private void initQb(){
        QbManager.setDirectDownload(true);
        QbManager.init(this, "YOUR_QB_APP_ID");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void initRetrofit() {
        ApiService.init(OkHttpManager.getInstance().getOkHttpClient(),
                "https://api-pre.appbackend.example/", Api.class);
    }


}
