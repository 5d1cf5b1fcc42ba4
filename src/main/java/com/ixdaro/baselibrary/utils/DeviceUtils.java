package com.ixdaro.baselibrary.utils;

import android.content.res.Resources;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** Screen height in px. */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
