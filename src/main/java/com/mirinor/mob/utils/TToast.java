package com.mirinor.mob.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts of the ad library. It holds the application context that the library's requests pass in (see
 * HttpRequester), so messages before the first request are dropped.
 */
public class TToast {
    private static Context context;

    public static void init(Context context) {
        TToast.context = context.getApplicationContext();
    }

    public static void show(String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
