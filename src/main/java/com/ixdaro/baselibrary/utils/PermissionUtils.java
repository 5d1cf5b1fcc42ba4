package com.ixdaro.baselibrary.utils;

import android.annotation.SuppressLint;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions through RxPermissions and reports the outcome once for the whole set.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    @SuppressLint("CheckResult")
    public static void request(FragmentActivity activity, final String[] permissions, final PermissionCallBack callBack) {
        new RxPermissions(activity).requestEach(permissions).toList().subscribe(results -> {
            List<Permission> denied = new ArrayList<>();
            List<Permission> neverAskAgain = new ArrayList<>();
            for (Permission permission : results) {
                if (permission.granted) {
                    continue;
                }
                if (permission.shouldShowRequestPermissionRationale) {
                    denied.add(permission);
                } else {
                    neverAskAgain.add(permission);
                }
            }
            if (denied.isEmpty() && neverAskAgain.isEmpty()) {
                callBack.onAllGranted(permissions);
            } else {
                callBack.onDenied(denied, neverAskAgain);
            }
        });
    }

    public interface PermissionCallBack {
        void onAllGranted(String[] permissions);

        /** denied: may be asked again; neverAskAgain: the user ticked "don't ask again". */
        void onDenied(List<Permission> denied, List<Permission> neverAskAgain);
    }
}
