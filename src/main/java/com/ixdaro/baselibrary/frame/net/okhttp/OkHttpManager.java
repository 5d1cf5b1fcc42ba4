/*
 * Lazily builds one shared OkHttpClient with 15 s connect and 20 s read and write timeouts. Its
 * interceptor adds the saved login token to each outgoing request.
 */
package com.ixdaro.baselibrary.frame.net.okhttp;

import android.text.TextUtils;

import com.ixdaro.baselibrary.global.BaseApplication;
import com.ixdaro.baselibrary.utils.SPUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one OkHttpClient; every request carries the stored login token as header "token".
 */
public class OkHttpManager {

    private static volatile OkHttpManager sInstance;
    private final OkHttpClient mOkHttpClient;

    private OkHttpManager() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // The token is read from SPUtils on every request rather than once at build
                    // time, so a login or logout takes effect without rebuilding the client. This
                    // relies on BaseApplication.onCreate having set the context first.
                    String token = SPUtils.getInstance(BaseApplication.getContext()).getString("token", "");
                    // With no stored token, the request goes out unchanged.
                    if (!TextUtils.isEmpty(token)) {
                        request = request.newBuilder().header("token", token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
    }

    public static OkHttpManager getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpManager.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpManager();
                }
            }
        }
        return sInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
