/*
 * Settings screen that routes to personal info, account safety and address pages, shows the app
 * version and the current cache size, and offers cache clearing and logout. BaseActivity's hooks
 * set it up: getLayoutId supplies the layout, initView binds the views, then initEventAndData
 * reads the cache size and registers this activity as click listener on every row. processClick
 * branches on the clicked view's id, and every entry except cache clearing requires a logged-in
 * user, otherwise opening the login page instead. The bottom button's label is recomputed in
 * onResume so it matches the login state whenever the screen comes back.
 */
package com.ixdaro.shepherdboy.module.user.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.utils.AppUtils;
import com.ixdaro.baselibrary.utils.ClickUtils;
import com.ixdaro.baselibrary.utils.FileCacheUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.address.activity.AddressActivity;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;
import com.ixdaro.shepherdboy.module.user.settings.accountsafe.AccountSafeActivity;
import com.ixdaro.shepherdboy.module.user.settings.personalinfo.PersonalInfoActivity;
import com.ixdaro.shepherdboy.widget.dialog.CommonConfirmDialog;

public class SettingsActivity extends BaseActivity {

    private RelativeLayout rl_container_personal_info;
    private RelativeLayout rl_container_account_safe;
    private RelativeLayout rl_container_address_manage;
    private RelativeLayout rl_container_clear_cache;
    private TextView tv_cache_file; //缓存文件值
    private TextView tv_app_version; //app版本号

    private TextView tv_solid;
    /**
     * Both dialogs are created lazily on first use and then reused, so each confirm listener is
     * attached only once and always performs the same action.
     */
    private CommonConfirmDialog mLogoutDialog;
    private CommonConfirmDialog mClearFileDialog;

    /**
     * Starts this screen from any Context; no extras are passed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initCommonTitleBar(View title) {
        super.initCommonTitleBar(title);
        if (title instanceof DefaultTitleBar) {
            ((DefaultTitleBar) title).setTitleText("设置");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView() {
        rl_container_personal_info = findViewById(R.id.rl_container_personal_info);
        rl_container_account_safe = findViewById(R.id.rl_container_account_safe);
        rl_container_address_manage = findViewById(R.id.rl_container_address_manage);
        rl_container_clear_cache = findViewById(R.id.rl_container_clear_cache);
        tv_cache_file = findViewById(R.id.tv_cache_file);
        tv_app_version = findViewById(R.id.tv_app_version);
        tv_solid = findViewById(R.id.tv_solid);

        // Initial label only; onResume replaces it with the label that matches the current login
        // state.
        tv_solid.setText("退出登录");
        // Version name prefixed with v, e.g. a version name of 1.2.0 shows as v1.2.0.
        tv_app_version.setText("v" + AppUtils.getAppVersionName());
    }

    @Override
    protected void initEventAndData() {
        // Reads the cache size once at setup; after clearing, the confirm handler calls
        // initCacheSize again to refresh it.
        initCacheSize();

        rl_container_personal_info.setOnClickListener(this);
        rl_container_account_safe.setOnClickListener(this);
        rl_container_address_manage.setOnClickListener(this);
        rl_container_clear_cache.setOnClickListener(this);
        tv_solid.setOnClickListener(this);

        //apply default scale and alpha effect
        ClickUtils.applyPressedViewScale(tv_solid);
        ClickUtils.applyPressedViewAlpha(tv_solid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so after coming back from LoginActivity the button
        // switches from the log-in label to the log-out label.
        if (UserInfoManager.getInstance(mActivity).isLogin()) {
            tv_solid.setText("退出登录");
        } else {
            tv_solid.setText("立即登录");
        }
    }

    /**
     * 初始化缓存大小
     */
    private void initCacheSize() {
        // Any exception while sizing the cache only prints a stack trace, so tv_cache_file keeps
        // whatever text it showed before.
        try {
            FileCacheUtils.getCacheSize(getExternalCacheDir());
            tv_cache_file.setText(FileCacheUtils.getInterOutCacheSize(mActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            // Cache clearing needs no login and only asks for confirmation.
            case R.id.rl_container_clear_cache://清除缓存
                showClearFileDialog();
                break;
            // These four ids share one login check: logged-in users reach their page, or the
            // logout dialog for tv_solid, while everyone else is sent to LoginActivity, so the
            // same tv_solid tap means log out or log in depending on state.
            case R.id.rl_container_account_safe://跳转到账号安全页面
            case R.id.rl_container_personal_info://跳转到个人资料页面
            case R.id.tv_solid:
            case R.id.rl_container_address_manage://地址管理页面
                if (UserInfoManager.getInstance(mActivity).isLogin()) {
                    switch (v.getId()) {
                        case R.id.rl_container_account_safe:
                            AccountSafeActivity.start(mActivity);
                            break;
                        case R.id.rl_container_personal_info:
                            PersonalInfoActivity.start(mActivity);
                            break;
                        case R.id.tv_solid:
                            showLogoutDialog();
                            break;
                        case R.id.rl_container_address_manage:
                            AddressActivity.start(mActivity);
                            break;
                    }
                } else {
                    LoginActivity.start(mActivity);
                }
                break;
        }
    }

    /**
     * On confirm, UserInfoManager clears the login, a success toast is shown and this activity
     * finishes.
     */
    private void showLogoutDialog() {
        if (mLogoutDialog == null) {
            mLogoutDialog = new CommonConfirmDialog(mActivity);
            mLogoutDialog.setOnConfirmClickListener(new CommonConfirmDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    UserInfoManager.getInstance(mActivity).dealWithLogout();
                    ToastUtils.show(mActivity, "退出成功");
                    finish();
                }
            });
        }
        mLogoutDialog.show();

        // Title and text are applied after show on every call.
        mLogoutDialog.setTitle("提示信息");
        mLogoutDialog.setContent("确定退出登录？");
    }

    /**
     * On confirm, the cache is cleared, initCacheSize re-reads the size so the row reflects the
     * emptied cache, and a success toast follows.
     */
    private void showClearFileDialog() {
        if (mClearFileDialog == null) {
            mClearFileDialog = new CommonConfirmDialog(mActivity);
            mClearFileDialog.setOnConfirmClickListener(new CommonConfirmDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    FileCacheUtils.clearInterOutCache(mActivity);
                    initCacheSize();
                    ToastUtils.show(mActivity, "清除成功");
                }
            });
        }
        mClearFileDialog.show();

        mClearFileDialog.setTitle("提示信息");
        mClearFileDialog.setContent("确定清除缓存文件？");
    }

}
