/*
 * Account safety screen that shows the user's phone number with its middle digits masked and links
 * to the account linking and phone change pages. User info is requested during setup and again on
 * every onResume, so the number refreshes after returning from the change page. Every successful
 * reply is read as user info, since that is the only request this screen sends.
 */
package com.ixdaro.shepherdboy.module.user.settings.accountsafe;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.user.bean.UserBean;
import com.zchu.rxcache.data.CacheResult;

/**
 * 账号安全
 */

public class AccountSafeActivity extends BaseActivity implements NetCallback {

    private static final int REQUEST_USER_INFO = 1;
    private RelativeLayout rl_container_account_bind;
    private RelativeLayout rl_container_change_mobile;
    private TextView tv_mobile;

    private NetClient mNetClient;

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountSafeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initCommonTitleBar(View title) {
        super.initCommonTitleBar(title);
        if (title instanceof DefaultTitleBar) {
            ((DefaultTitleBar) title).setTitleText("账号安全");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_safe;
    }

    @Override
    protected void initView() {
        rl_container_account_bind = findViewById(R.id.rl_container_account_bind);
        rl_container_change_mobile = findViewById(R.id.rl_container_change_mobile);
        tv_mobile = findViewById(R.id.tv_mobile);
    }

    @Override
    protected void initEventAndData() {
        rl_container_account_bind.setOnClickListener(this);
        rl_container_change_mobile.setOnClickListener(this);
        // onResume dereferences this client for its refresh request, so it must be created before
        // the first onResume.
        mNetClient = new NetClient(mActivity, this);
        mNetClient.requestUserInfo(REQUEST_USER_INFO, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNetClient.requestUserInfo(REQUEST_USER_INFO, 8);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.rl_container_account_bind://前往账号关联页面
                AccountBindActivity.start(mActivity);
                break;
            case R.id.rl_container_change_mobile://前往更改手机号页面
                ChangeMobileActivity.start(mActivity);
                break;
        }
    }

    @Override
    public void onLoadStart(int requestCode, int requestType) {

    }

    @Override
    public void onLoadComplete(int requestCode, int requestType) {

    }

    @Override
    public void onNetworkFail(int requestCode, int requestType) {
        // Network failures use the shared toast; connection and load failures show the server's
        // message instead.
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestCode, int requestType, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onLoadSuccess(int requestCode, int requestType, CacheResult<NetResult> result) {
        UserBean userBean = (UserBean) result.getData();
        UserBean.DataBean data = userBean.data;
        // Missing data counts as a server failure and leaves the shown number unchanged.
        if (data == null) {
            ToastUtils.showServerFail(mActivity);
            return;
        }
        String phone = data.phone;
        // A missing number or one shorter than 7 characters clears the field, which keeps the
        // substring calls below in bounds.
        if (phone == null || phone.length() < 7) {
            tv_mobile.setText("");
            return;
        }
        // Keeps the first 3 characters and everything from index 7, masking indexes 3 to 6: e.g.
        // 13812345678 becomes 138****5678, and a 7-character number becomes its first 3 followed
        // by ****.
        String pre = phone.substring(0, 3);
        String post = phone.substring(7);
        String hidePhone = pre + "****" + post;
        tv_mobile.setText(hidePhone);
    }

    @Override
    public void onLoadFail(int requestCode, int requestType, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int requestCode, int requestType, ApiException e) {
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestCode, int requestType, ApiException e) {
        // Unknown errors append the error code to the message, as msg:code.
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }
}
