package com.ixdaro.baselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one default SharedPreferences file ("sp_default"). Setters return
 * the Editor; callers finish with apply() or commit().
 */
public final class SPUtils {

    private static final String DEFAULT_FILE_NAME = "sp_default";

    private final SharedPreferences mSp;

    private SPUtils(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(DEFAULT_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public SharedPreferences.Editor putString(String key, String value) {
        return mSp.edit().putString(key, value);
    }

    public SharedPreferences.Editor putInt(String key, int value) {
        return mSp.edit().putInt(key, value);
    }

    public SharedPreferences.Editor putLong(String key, long value) {
        return mSp.edit().putLong(key, value);
    }

    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        return mSp.edit().putBoolean(key, value);
    }

    public SharedPreferences.Editor remove(String key) {
        return mSp.edit().remove(key);
    }
}
