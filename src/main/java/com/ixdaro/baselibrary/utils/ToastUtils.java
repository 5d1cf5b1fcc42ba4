package com.ixdaro.baselibrary.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts on the main thread with the application context. Empty messages are ignored.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showNetFail(Context context) {
        show(context, "网络连接失败，请检查网络");
    }

    public static void showServerFail(Context context) {
        show(context, "服务器开小差了，请稍后重试");
    }

    private static void show(Context context, final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        final Context app = Utils.getContext() != null ? Utils.getContext() : context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, duration).show();
        } else {
            Utils.getHandler().post(() -> Toast.makeText(app, msg, duration).show());
        }
    }
}
