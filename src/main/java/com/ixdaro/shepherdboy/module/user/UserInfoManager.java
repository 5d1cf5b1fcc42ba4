/*
 * Stores the login token in shared preferences behind one shared instance and treats a non-empty
 * token as logged in. Logging out removes the token and posts a logout TypeEvent on the default
 * EventBus.
 */
package com.ixdaro.shepherdboy.module.user;

import android.content.Context;
import android.text.TextUtils;

import com.ixdaro.baselibrary.utils.SPUtils;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;

import org.greenrobot.eventbus.EventBus;

public class UserInfoManager {

    private static SPUtils mSPUtils;

    private UserInfoManager() {

    }

    private static class Holder {
        /**
         * Created once, by class initialization the first time Holder is touched.
         */
        private static UserInfoManager instance = new UserInfoManager();
    }

    /**
     * Each call replaces the shared preference helper with one for this context. The other methods
     * need getInstance to have run first, or mSPUtils is still null.
     */
    public static UserInfoManager getInstance(Context context) {
        mSPUtils = SPUtils.getInstance(context);
        return Holder.instance;
    }

    public void saveUserInfo(String userInfo) {
    }

    public void saveToken(String token) {
        mSPUtils.putString("token", token).apply();
    }

    public String getUserInfo() {
        return "";
    }

    public String getToken() {
        return mSPUtils.getString("token", "");
    }

    public void clearUserInfo() {

    }

    public void clearToken() {
        mSPUtils.remove("token").apply();
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public void dealWithLogin() {

    }

    public void dealWithLogout() {
        clearToken();
        clearUserInfo();
        // 用户退出
        EventBus.getDefault().post(new TypeEvent(TypeEvent.NOTIFY_LOGOUT));
    }
}
