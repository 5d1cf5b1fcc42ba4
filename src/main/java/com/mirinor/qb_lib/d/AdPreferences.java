/*
 * Reads and writes the library's settings in the private SharedPreferences file "qb_ad", one key
 * per setting. Per-network and per-type keys are built by appending the ids. Writes use apply, so
 * they return before the value is on disk.
 */
package com.mirinor.qb_lib.d;

import android.content.Context;
import android.content.SharedPreferences;

/** What the ad library keeps between runs, in its own SharedPreferences file. */
public class AdPreferences {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("qb_ad", Context.MODE_PRIVATE);
    }

    public static void saveAppId(Context context, String appId) {
        prefs(context).edit().putString("app_id", appId).apply();
    }

    /** "" when init never saved one. */
    public static String getAppId(Context context) {
        return prefs(context).getString("app_id", "");
    }

    public static void saveMultiProcessEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("multi_process", enabled).apply();
    }

    public static boolean isMultiProcessEnabled(Context context) {
        // Defaults to true when nothing was saved, unlike the sdk-init flags, which default to
        // false.
        return prefs(context).getBoolean("multi_process", true);
    }

    public static void saveOaid(Context context, String oaid) {
        prefs(context).edit().putString("oaid", oaid).apply();
    }

    public static String getOaid(Context context) {
        return prefs(context).getString("oaid", "");
    }

    public static boolean isSdkInitialized(int sdkId, Context context) {
        return prefs(context).getBoolean("sdk_init_" + sdkId, false);
    }

    public static void setSdkInitialized(int sdkId, Context context, boolean initialized) {
        prefs(context).edit().putBoolean("sdk_init_" + sdkId, initialized).apply();
    }

    /** See AdPosition.requestRecord; "" when none was saved. */
    public static String getRequestRecord(int sdkId, int typeId, Context context) {
        // Keyed by both ids: sdk 2 with type 1 (splash) reads request_record_2_1, the same key
        // AdPosition.updateRequestCount saves through saveRequestRecord.
        return prefs(context).getString("request_record_" + sdkId + "_" + typeId, "");
    }

    public static void saveRequestRecord(int sdkId, int typeId, Context context, String record) {
        prefs(context).edit().putString("request_record_" + sdkId + "_" + typeId, record).apply();
    }

    /** "typeId_sdkId_priority" of the position tried first last time, for rotation. */
    public static String getLastPositionKey(Context context, int typeId) {
        // One key per ad type, e.g. last_position_4 for feed.
        return prefs(context).getString("last_position_" + typeId, "");
    }

    public static void saveLastPositionKey(Context context, String key, int typeId) {
        prefs(context).edit().putString("last_position_" + typeId, key).apply();
    }
}
