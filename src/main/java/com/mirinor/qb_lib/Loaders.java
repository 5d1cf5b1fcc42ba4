package com.mirinor.qb_lib;

import android.app.Activity;
import android.util.Log;

import com.mirinor.qb_lib.c.ErrorReporter;

/**
 * What the loaders share. Each loader's loadStates (reset by QbManagerHolder for every load) holds: [0] an ad
 * was loaded, [1] its exposure was reported, [2] its end (close, dismiss) was reported; each is reported once.
 */
final class Loaders {
    static final int LOADED = 0;
    static final int EXPOSED = 1;
    static final int CLOSED = 2;

    private Loaders() {
    }

    /** Sets loadStates[state] and tells whether it was still unset. */
    static boolean once(boolean[] loadStates, int state) {
        if (loadStates[state]) {
            return false;
        }
        loadStates[state] = true;
        return true;
    }

    static void loaded(boolean[] loadStates, String type, int sdkId, String codeId, String spentTime) {
        loadStates[LOADED] = true;
        Log.d("QbLoader", type + " loaded: sdk " + sdkId + ", code " + codeId + ", position server " + spentTime + " ms");
    }

    /**
     * A network could not give an ad: report it, then try the next position, or tell the app through onFail
     * when this was the last one.
     */
    static void fail(Activity activity, int sdkId, String positionId, String adToken, String codeId, String msg,
                     QbManagerHolder.Fallback nextFallback, Runnable onFail) {
        Log.d("QbLoader", "sdk " + sdkId + ", code " + codeId + " failed: " + msg);
        ErrorReporter.report(activity, positionId, 0, String.valueOf(sdkId), msg, adToken, codeId);
        if (nextFallback != null) {
            nextFallback.proceed();
        } else {
            onFail.run();
        }
    }

    /** Kuaishou position ids are numbers; anything else gives 0, which the network refuses. */
    static long ksPosId(String codeId) {
        try {
            return Long.parseLong(codeId.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Screen width in dp, the width of full-width ads. */
    static int screenWidthDp(Activity activity) {
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }
}
