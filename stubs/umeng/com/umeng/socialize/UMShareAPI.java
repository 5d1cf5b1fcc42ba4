// Stand-in for Umeng share (com.umeng.socialize), sign-in part: there is no WeChat or QQ client here,
// so the sign-in answers for a local test account named by system properties umeng.test.uid,
// umeng.test.name and umeng.test.iconurl. Without umeng.test.uid no client counts as installed and a
// sign-in reports an error.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    /** The test account stands for an installed WeChat / QQ client. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return testUid() != null;
    }

    /** Signs in and reports the account on the main thread, as the platform's client would. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String uid = testUid();
        mHandler.post(() -> {
            listener.onStart(platform);
            if (uid == null) {
                listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("未配置测试账号"));
                return;
            }
            Map<String, String> data = new HashMap<>();
            data.put("uid", uid);
            data.put("openid", uid);
            data.put("unionid", uid);
            data.put("name", System.getProperty("umeng.test.name", ""));
            data.put("iconurl", System.getProperty("umeng.test.iconurl", ""));
            listener.onComplete(platform, ACTION_GET_PROFILE, data);
        });
    }

    /** No client Activity answers here, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Drops the answers not yet delivered (their Activity is going away). */
    public void release() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private static String testUid() {
        String uid = System.getProperty("umeng.test.uid");
        return uid == null || uid.isEmpty() ? null : uid;
    }
}
