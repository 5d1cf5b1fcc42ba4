package com.ixdaro.baselibrary.utils;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Works on the activity stack kept by Utils.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Finishes every live instance of clz. */
    public static void finishActivity(Class<? extends Activity> clz) {
        for (Activity activity : new ArrayList<>(Utils.ACTIVITY_LIST)) {
            if (activity.getClass() == clz && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** The most recently created or resumed live activity, or null. */
    public static Activity getTopActivity() {
        for (int i = Utils.ACTIVITY_LIST.size() - 1; i >= 0; i--) {
            Activity activity = Utils.ACTIVITY_LIST.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }
}
