/*
 * Account linking screen that shows whether WEIXIN and QQ accounts are bound and lets the user
 * bind or unbind each. Setup requests the user info; the reply stores mUserBean and fills each row
 * with a nickname or an unbound label. Tapping a bound row asks to confirm an unbind request,
 * while an unbound row starts platform authorization through UMShareAPI, whose result reaches
 * umAuthListener and becomes a bind request. Each successful bind or unbind triggers a fresh user
 * info request, so the rows are redrawn from the server reply rather than edited locally.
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
import com.ixdaro.baselibrary.utils.LogUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.user.bean.UserBean;
import com.ixdaro.shepherdboy.widget.dialog.CommonConfirmDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zchu.rxcache.data.CacheResult;

import java.util.Map;

public class AccountBindActivity extends BaseActivity implements NetCallback {

    /**
     * Request codes passed to NetClient and echoed back to onLoadSuccess, which switches on them
     * to tell the three replies apart.
     */
    private static final int REQUEST_USER_INFO = 1;
    private static final int REQUEST_BIND_THIRD_PARTY = 2;
    private static final int REQUEST_UNBIND_THIRD_PARTY = 3;

    private RelativeLayout rl_container_wechat_bind;
    private TextView tv_wechat_username;
    private RelativeLayout rl_container_qq_bind;
    private TextView tv_qq_username;

    private CommonConfirmDialog mCommonConfirmDialog;
    private NetClient mNetClient;

    /**
     * Latest user info with a non-null oauth_info; stays null until the first user info reply
     * succeeds, and processClick refuses to act while it is null.
     */
    private UserBean.DataBean mUserBean;

    public static void start(Context context) {
        Intent intent = new Intent(context, AccountBindActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initCommonTitleBar(View title) {
        super.initCommonTitleBar(title);
        if (title instanceof DefaultTitleBar) {
            ((DefaultTitleBar) title).setTitleText("账号关联");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_bind;
    }

    @Override
    protected void initView() {
        rl_container_wechat_bind = findViewById(R.id.rl_container_wechat_bind);
        tv_wechat_username = findViewById(R.id.tv_wechat_username);
        rl_container_qq_bind = findViewById(R.id.rl_container_qq_bind);
        tv_qq_username = findViewById(R.id.tv_qq_username);
    }

    @Override
    protected void initEventAndData() {
        initEvent();
        // The client takes this activity as its callback, so every reply arrives through the
        // NetCallback methods below.
        mNetClient = new NetClient(mActivity, this);
        mNetClient.requestUserInfo(REQUEST_USER_INFO, 1);//获取用户信息
    }

    private void initEvent() {
        rl_container_wechat_bind.setOnClickListener(this);
        rl_container_qq_bind.setOnClickListener(this);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.rl_container_wechat_bind: //绑定微信
                // Taps before user info has loaded, or without oauth_info, show a server failure
                // toast instead of guessing the bind state.
                if (mUserBean == null) {
                    ToastUtils.showServerFail(mActivity);
                    return;
                }
                if (mUserBean.oauth_info == null) {
                    ToastUtils.showServerFail(mActivity);
                    return;
                }
                // app_wx_bind equal to 1 counts as bound, so the tap offers an unbind; any other
                // value starts binding.
                if (mUserBean.oauth_info.app_wx_bind == 1) {
                    showCommonConfirmDialog(SHARE_MEDIA.WEIXIN);
                } else {
                    doThirdPartyLoginClick(SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.rl_container_qq_bind: //绑定qq
                if (mUserBean == null) {
                    ToastUtils.showServerFail(mActivity);
                    return;
                }
                if (mUserBean.oauth_info == null) {
                    ToastUtils.showServerFail(mActivity);
                    return;
                }
                // Same rule as the WEIXIN row, using app_qq_bind.
                if (mUserBean.oauth_info.app_qq_bind == 1) {
                    showCommonConfirmDialog(SHARE_MEDIA.QQ);
                } else {
                    doThirdPartyLoginClick(SHARE_MEDIA.QQ);
                }
                break;
        }
    }

    /**
     * Starts authorization only when the platform's app is installed, otherwise just toasts an
     * install prompt. The outcome comes back to umAuthListener through the onActivityResult
     * forwarding below.
     */
    private void doThirdPartyLoginClick(SHARE_MEDIA type) {
        UMShareAPI mShareAPI = UMShareAPI.get(mActivity);
        boolean isInstallApp = mShareAPI.isInstall(mActivity, type);
        if (isInstallApp) {
            mShareAPI.getPlatformInfo(mActivity, type, umAuthListener);
        } else {
            switch (type) {
                case WEIXIN:
                    ToastUtils.show(mActivity, "请先安装微信客户端");
                    break;
                case QQ:
                    ToastUtils.show(mActivity, "请先安装qq客户端");
                    break;
            }
        }
    }

    /**
     * Start and completion need no handling; only results and failures are shown to the user.
     */
    @Override
    public void onLoadStart(int requestCode, int requestType) {

    }

    @Override
    public void onLoadComplete(int requestCode, int requestType) {

    }

    @Override
    public void onNetworkFail(int requestCode, int requestType) {
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestCode, int requestType, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onLoadSuccess(int requestCode, int requestType, CacheResult<NetResult> result) {
        switch (requestCode) {
            // Bind and unbind replies carry nothing used here; they only trigger a fresh user info
            // request so the rows show the new state.
            case REQUEST_BIND_THIRD_PARTY:
                ToastUtils.show(mActivity, "绑定成功");
                mNetClient.requestUserInfo(REQUEST_USER_INFO, 6);//更新信息
                break;
            case REQUEST_UNBIND_THIRD_PARTY:
                ToastUtils.show(mActivity, "解绑成功");
                mNetClient.requestUserInfo(REQUEST_USER_INFO, 6);//更新信息
                break;
            case REQUEST_USER_INFO:
                // The cast relies on NetClient delivering a UserBean for REQUEST_USER_INFO.
                UserBean.DataBean data = ((UserBean) result.getData()).data;
                // A reply lacking data or oauth_info counts as a server failure and leaves
                // mUserBean and both rows unchanged.
                if (data == null || data.oauth_info == null) {
                    ToastUtils.showServerFail(mActivity);
                    return;
                }
                mUserBean = data;
                UserBean.OauthInfo oauth_info = data.oauth_info;
                // Each row shows the platform nickname when its bind flag is 1, otherwise the
                // unbound label; e.g. app_wx_bind 1 shows wx_nickname.
                if (oauth_info.app_wx_bind == 1) {
                    tv_wechat_username.setText(oauth_info.wx_nickname);
                } else {
                    tv_wechat_username.setText("未绑定");
                }
                if (oauth_info.app_qq_bind == 1) {
                    tv_qq_username.setText(oauth_info.qq_nickname);
                } else {
                    tv_qq_username.setText("未绑定");
                }
                break;
        }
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
        // Unknown errors show the message with its code appended, as msg:code.
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }

    /**
     * One dialog serves both platforms, so the confirm listener is replaced on every call to
     * capture the current type; attaching it only once would keep unbinding whichever platform was
     * chosen first.
     */
    private void showCommonConfirmDialog(SHARE_MEDIA type) {
        if (mCommonConfirmDialog == null) {
            mCommonConfirmDialog = new CommonConfirmDialog(mActivity);
        }
        mCommonConfirmDialog.setOnConfirmClickListener(new CommonConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirmClick(View view) {
                // This toast appears as soon as the request is sent; success is announced
                // separately when the unbind reply arrives.
                if (type == SHARE_MEDIA.WEIXIN) {
                    ToastUtils.show(mActivity, "解绑微信");
                    //第三方登陆类别，wx=微信，qq=qq
                    mNetClient.requestUnbindThirdParty(REQUEST_UNBIND_THIRD_PARTY, "wx");
                } else {
                    ToastUtils.show(mActivity, "解绑qq");
                    mNetClient.requestUnbindThirdParty(REQUEST_UNBIND_THIRD_PARTY, "qq");
                }
            }
        });
        mCommonConfirmDialog.show();
        mCommonConfirmDialog.setTitle("提示信息");
        // The message is set after show on every call and names the platform being unlinked.
        if (type == SHARE_MEDIA.WEIXIN) {
            mCommonConfirmDialog.setContent("要解除与微信账号绑定吗？");
        } else {
            mCommonConfirmDialog.setContent("要解除与QQ账号绑定吗？");
        }
    }

    /**
     * Receives the getPlatformInfo result; one field instance serves both platforms and branches
     * on the platform argument.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // A null result map is ignored with no toast and no bind request.
            if (data == null) {
                return;
            }
            LogUtils.dTag("ThirdPartyLogin", "========授权成功=========" + data.toString());
            // iconurl and name are read for both platforms; the identifier keys differ per
            // platform.
            String iconUrl = data.get("iconurl");
            String name = data.get("name");
            switch (platform) {
                case WEIXIN:
                    // WEIXIN passes openid then uid as the last two bind arguments.
                    String uid = data.get("uid");
                    String openId = data.get("openid");
                    mNetClient.requestBindThirdParty(REQUEST_BIND_THIRD_PARTY, Constant.ThirdPartyLoginType.WEIXIN, name, iconUrl, openId, uid);
                    break;
                case QQ:
                    // uid reuses the variable declared in the WEIXIN case, since all cases share
                    // one switch scope; QQ passes uid then unionid, so the id order differs from
                    // the WEIXIN call.
                    uid = data.get("uid");
                    String unionId = data.get("unionid");
                    mNetClient.requestBindThirdParty(REQUEST_BIND_THIRD_PARTY, Constant.ThirdPartyLoginType.QQ, name, iconUrl, uid, unionId);
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Authorization errors only toast the throwable's message; no bind request is sent.
            ToastUtils.show(mActivity, "失败：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            ToastUtils.show(mActivity, "取消了");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the activity result to UMShareAPI, which is how the authorization outcome reaches
        // umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI resources held for this activity.
        UMShareAPI.get(this).release();
    }
}
