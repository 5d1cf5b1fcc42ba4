/*
 * Shows an inviter screen titled "邀请人" with avatar, phone and invite-time views. As a NetCallback,
 * it reports request failures to the user as toasts. The client is built during setup, but no
 * request is sent from this screen, and onLoadSuccess takes no action for any request code.
 */
package com.ixdaro.shepherdboy.module.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.zchu.rxcache.data.CacheResult;

/**
 * Registers as the NetCallback for its own NetClient, so every reply and failure for requests made
 * through that client comes back to the methods below.
 */
public   class InviterActivity extends BaseActivity implements NetCallback {


    private ImageView iv_user_avatar;//用户头像
    private TextView tv_username;//手机号
    private TextView tv_invite_time;//邀请时间


    private static final int REQUEST_INVITER = 1;  // 邀请人

    /**
     * Created in initEventAndData with this activity as its callback.
     */
    private NetClient mNetClient;


    /**
     * Starts the screen with no extras; nothing is read from the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InviterActivity.class);
        context.startActivity(intent);
    }




    @Override
    protected int getLayoutId() {
        return R.layout.activity_inviter;
    }


    @Override
    protected void initCommonTitleBar(View titleBar) {
        super.initCommonTitleBar(titleBar);
        if (titleBar instanceof DefaultTitleBar) {
            DefaultTitleBar tb = (DefaultTitleBar) titleBar;
            tb.setTitleText("邀请人");


        }
    }


    @Override
    protected void initView() {

        iv_user_avatar = findViewById(R.id.iv_user_avatar);
        tv_username = findViewById(R.id.tv_username);
        tv_invite_time = findViewById(R.id.tv_invite_time);
    }

    @Override
    protected void initEventAndData() {


        // Built with mActivity and this activity as the callback. A request made through this
        // client reports its outcome to the callbacks below.
        mNetClient = new NetClient(mActivity, this);

    }



    @Override
    protected void processClick(View v) {
        switch (v.getId()) {

            default:
                break;

        }
    }


    /**
     * Start and completion of a request cause no visible change here.
     */
    @Override
    public void onLoadStart(int requestCode, int loadType) {

    }

    @Override
    public void onLoadComplete(int requestCode, int loadType) {

    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> cacheResult) {
        switch (requestCode) {

            default:
                break;

        }
    }

    /**
     * No network: shows the library's standard network-failure toast.
     */
    @Override
    public void onNetworkFail(int requestCode, int loadType) {
        ToastUtils.showNetFail(mActivity);
    }

    /**
     * Connection and load failures both show the server-supplied message from the ApiException.
     */
    @Override
    public void onConnectFail(int requestCode, int loadType, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onLoadFail(int requestCode, int loadType, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int requestCode, int loadType, ApiException e) {
        // Server failure shows the generic server toast instead of e.msg.
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestCode, int loadType, ApiException e) {
        // Shows the message and code joined by a colon; for example, msg "error" with code 500
        // shows "error:500".
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }


}
