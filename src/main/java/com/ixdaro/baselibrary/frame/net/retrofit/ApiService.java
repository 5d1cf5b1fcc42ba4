package com.ixdaro.baselibrary.frame.net.retrofit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit set up once by the Application; create() returns the app's API interface.
 */
public class ApiService {

    private static final ApiService sInstance = new ApiService();
    private Object mApi;

    private ApiService() {
    }

    public static void init(OkHttpClient client, String baseUrl, Class<?> apiClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        sInstance.mApi = retrofit.create(apiClass);
    }

    public static ApiService getInstance() {
        return sInstance;
    }

    /** The proxy of the class given to init; callers cast it. */
    public Object create() {
        return mApi;
    }
}
