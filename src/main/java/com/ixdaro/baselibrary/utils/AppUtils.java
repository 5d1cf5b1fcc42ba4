/*
 * Reads the app's own version name and code from the PackageManager, using the context kept by
 * Utils.
 */
package com.ixdaro.baselibrary.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        // A failed lookup or a missing name gives an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static long getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        // A failed lookup gives -1. getLongVersionCode also includes the major version part.
        return info == null ? -1 : PackageInfoCompat.getLongVersionCode(info);
    }

    private static PackageInfo getPackageInfo() {
        Context context = Utils.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
