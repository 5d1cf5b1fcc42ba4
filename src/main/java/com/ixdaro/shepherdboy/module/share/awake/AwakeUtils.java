/*
 * Collects deep-link parameters from three sources and turns them into a MircoSkipUtils.skip call.
 * The sources are the launch Intent's URI through MobclickLink.handleUMLinkURI, the Umeng install
 * parameters fetched through MobclickLink.getInstallParams, and a raw JSON string handed in by the
 * caller. Direct-link maps and JSON strings are parked in static fields by getAwakeParams and
 * getWechatAwakeData. They are consumed later by doAwakeParams and doWechatAwakeData, which clear
 * the field so each link is acted on once; a do call does nothing unless its stored value has
 * already been set. Install parameters are delivered through an AwakeListener instead, and
 * doInstallParams acts on the map it is given. Every path reads a "pathType" integer and a "data"
 * path string.
 */
package com.ixdaro.shepherdboy.module.share.awake;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ixdaro.baselibrary.utils.JsonUtils;
import com.ixdaro.baselibrary.utils.SPUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.module.mirco.MircoSkipUtils;
import com.ixdaro.shepherdboy.module.mirco.bean.SkipValueBean;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 跳转类
 */
public final class AwakeUtils {

    /**
     * Set to true once the install query reaches onInstall; while it is true, getInstallParams
     * returns without querying. onError does not set it, so a failed query is tried again on the
     * next call.
     */
    private static final String KEY_HAS_GET_INSTALL_PARAMS = "key_Has_Get_InstallParams";

    /**
     * Map from the most recent direct link, written by onLink in getAwakeParams and reset to null
     * by doAwakeParams.
     */
    public static HashMap<String, String> mWakeUpParams = null;

    /**
     * Raw JSON stored by getWechatAwakeData and reset to null by doWechatAwakeData after it is
     * read.
     */
    public static String mWechatAwakeData;


    private AwakeUtils() {
    }

    /**
     * 解析启动Intent中的链接参数
     * （直接唤醒）
     */
    public static void getAwakeParams(final Context context, Intent intent) {
        // A launch without a data URI skips the lookup and leaves any earlier stored map
        // untouched.
        Uri uri = intent.getData();
        if (uri != null) {
            MobclickLink.handleUMLinkURI(context, uri, new UMLinkListener() {
                @Override
                public void onLink(String path, HashMap<String, String> map) {
                    mWakeUpParams = map;
                }

                @Override
                public void onError(String s) {
                    // A link error only shows a toast; mWakeUpParams keeps whatever it held
                    // before.
                    ToastUtils.show(context, s);
                }

                @Override
                public void onInstall(HashMap<String, String> map, Uri uri) {
                }
            });
        }
    }

    public static void getInstallParams(final Context context, final AwakeListener awakeListener) {
        boolean hasGetInstallParams = SPUtils.getInstance(context).getBoolean(KEY_HAS_GET_INSTALL_PARAMS, false);
        if (!hasGetInstallParams) {
            MobclickLink.getInstallParams(context, new UMLinkListener() {
                @Override
                public void onLink(String path, HashMap<String, String> map) {}

                @Override
                public void onInstall(HashMap<String, String> map, final Uri uri) {
                    // A null or empty URI means the install carried no link, so no listener
                    // callback fires; the flag below is still written.
                    if (uri != null && !uri.toString().isEmpty()) {
                        MobclickLink.handleUMLinkURI(context, uri, new UMLinkListener() {
                            @Override
                            public void onLink(String path, HashMap<String, String> map) {
                                if (awakeListener != null) {
                                    awakeListener.onAwake(path, map);
                                }
                            }

                            @Override
                            public void onInstall(HashMap<String, String> map, Uri uri) {}

                            @Override
                            public void onError(String error) {
                                if (awakeListener != null) {
                                    awakeListener.onError(error);
                                }
                            }
                        });
                    }
                    // Written whether or not a URI came back, so the install query runs only until
                    // its first onInstall.
                    SPUtils.getInstance(context).putBoolean(KEY_HAS_GET_INSTALL_PARAMS, true).apply();
                }

                @Override
                public void onError(String error) {
                    if (awakeListener != null) {
                        awakeListener.onError(error);
                    }
                }
            });
        }
    }

    public static void doAwakeParams(Context context) {
        // Nothing stored, or an empty map, means there is no pending link to act on.
        if (mWakeUpParams == null || mWakeUpParams.size() == 0) return;
        for (Map.Entry<String, String> entry : mWakeUpParams.entrySet()) {
            Log.d("uLink", "key = " + entry.getKey() + ", value = " + entry.getValue());
        }
        String pathType = mWakeUpParams.get("pathType");
        String data = mWakeUpParams.get("data");
        // Cleared before parsing, so a bad pathType or a failing skip is not replayed on the next
        // call.
        mWakeUpParams = null;

        if (TextUtils.isEmpty(pathType)) return;
        try {
            // parseInt throws NumberFormatException for a non-numeric value such as "web"; the
            // catch logs it and no navigation happens. Exceptions thrown inside skip are caught
            // the same way.
            skip(context, Integer.parseInt(pathType), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void doInstallParams(Context context, HashMap<String, String> map) {
        // The map belongs to the caller and is not stored here, so there is no field to clear,
        // unlike doAwakeParams.
        if (map == null || map.size() == 0) return;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.d("uLink", "key = " + entry.getKey() + ", value = " + entry.getValue());
        }
        String pathType = map.get("pathType");
        String data = map.get("data");
        if (TextUtils.isEmpty(pathType)) return;
        try {
            skip(context, Integer.parseInt(pathType), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores the string; parsing and navigation happen in doWechatAwakeData.
     */
    public static void getWechatAwakeData(String data) {
        mWechatAwakeData = data;
    }

    public static void doWechatAwakeData(Context context) {
        if (TextUtils.isEmpty(mWechatAwakeData)) return;
        Log.d("wechat_awake", mWechatAwakeData);
        int pathType = JsonUtils.getInt(mWechatAwakeData, "pathType");
        String data = JsonUtils.getString(mWechatAwakeData, "data");
        // Cleared before skip runs; skip is not wrapped in try here, so an exception from it
        // reaches the caller.
        mWechatAwakeData = null;
        skip(context, pathType, data);
    }

    /**
     * pathType is a skip_type of MircoSkipUtils (1 native route, 2 web page, 3 mini program) and
     * data its path.
     */
    private static void skip(Context context, int pathType, String data) {
        // Only path is filled in; the bean's other fields keep their defaults.
        SkipValueBean value = new SkipValueBean();
        value.path = data;
        MircoSkipUtils.skip(context, pathType, value);
    }
}
