package com.mirinor.mob.utils;

import android.content.Context;

public class AppUtils {
    /** The app's label from its manifest, handed to the ad networks at init. */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
