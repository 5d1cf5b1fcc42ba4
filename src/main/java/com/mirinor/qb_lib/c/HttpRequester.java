/*
 * Sends GET requests to the ad position server through one shared OkHttp client and hands each
 * answer back on the main thread. request appends the path to BASE_URL and enqueues the call. It
 * then reads and closes the body on OkHttp's thread, parses a 2xx body into a map with fastjson,
 * and posts onResponse with that map or onFailure with a reason. request also sets up the toast
 * helper and the client itself, so calling init first is not required.
 */
package com.mirinor.qb_lib.c;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.mirinor.mob.utils.TToast;
import com.mirinor.qb_lib.d.DebugConfig;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** GET requests to the ad position server; replies are JSON objects {code, msg, data}. */
public class HttpRequester {
    public static final String BASE_URL = "https://adsets.thirdparty.example";
    /**
     * Moves callbacks from OkHttp's worker thread onto the main looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;

    public static void init(Context context) {
        TToast.init(context);
        client();
    }

    /** pathAndQuery starts with '/'; the callback runs on the main thread. */
    public static void request(Context context, final HttpCallback callback, String pathAndQuery) {
        TToast.init(context);
        final String url = BASE_URL + pathAndQuery;
        client().newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage can be null, and String.valueOf then passes the text "null".
                MAIN.post(() -> callback.onFailure(String.valueOf(e.getMessage())));
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Call call, Response response) {
                String reason;
                Map<String, Object> result = null;
                try {
                    String body = response.body().string();
                    if (DebugConfig.debug) {
                        Log.d("HttpRequester", url + " -> " + body);
                    }
                    // A non-2xx status leaves result null, so a 404 reaches the app as
                    // onFailure("HTTP 404").
                    if (response.isSuccessful()) {
                        result = JSON.parseObject(body, Map.class);
                    }
                    // Set on success as well but read only when answer is null; a 200 whose parse
                    // gives null ends as onFailure("HTTP 200").
                    reason = "HTTP " + response.code();
                } catch (Exception e) {
                    reason = String.valueOf(e.getMessage());
                } finally {
                    // Closed in finally, so the response is released even when reading or parsing
                    // throws.
                    response.close();
                }
                final Map<String, Object> answer = result;
                final String failure = reason;
                MAIN.post(() -> {
                    if (answer != null) {
                        callback.onResponse(answer);
                    } else {
                        callback.onFailure(failure);
                    }
                });
            }
        });
    }

    /**
     * synchronized so two first calls at once build just one client; connect and read each time
     * out after 10 s.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
