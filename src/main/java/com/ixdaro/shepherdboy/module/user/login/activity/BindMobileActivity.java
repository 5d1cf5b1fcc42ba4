/*
 * Collects a mobile number for a user coming from a WeChat or QQ login and decides how the SMS
 * code step should go. The launcher passes the login type and profile fields as Intent extras,
 * which are read once into fields. Tapping next validates the number, stores it, and asks the
 * server whether it is registered and already bound to this login type. The answer either opens
 * SmsCodeActivity in bind or register mode directly or first shows a confirm dialog. Each path
 * that navigates forwards the same stored profile fields.
 */
package com.ixdaro.shepherdboy.module.user.login.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ClickUtils;
import com.ixdaro.baselibrary.utils.RegexUtils;
import com.ixdaro.baselibrary.utils.ResourceUtils;
import com.ixdaro.baselibrary.utils.StringUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.baselibrary.wrapper.TextWatcherWrapper;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.user.login.bean.MobileRegisterAndBindStatusBean;
import com.ixdaro.shepherdboy.widget.dialog.CommonConfirmDialog;
import com.zchu.rxcache.data.CacheResult;

/**
 * 绑定手机号页面（微信登录、QQ登录）
 */
public class BindMobileActivity extends BaseActivity implements NetCallback {

    /**
     * Request id given to NetClient and returned as what in the callbacks; onLoadSuccess acts only
     * when what matches it.
     */
    private static final int REQUEST_MOBILE_REGISTER_AND_BIND_STATUS = 1;

    /**
     * Keys shared by start and getIntentData; if a key is changed in one place but not the other,
     * that extra reads back as null.
     */
    private static final String KEY_INTENT_OAUTH_TYPE = "oauth_type";
    private static final String KEY_INTENT_NICKNAME = "nickname";
    private static final String KEY_INTENT_AVATAR = "avatar";
    private static final String KEY_INTENT_OPENID = "openid";
    private static final String KEY_INTENT_UNIONID = "unionid";

    private NetClient mNetClient;
    private CommonConfirmDialog mConfirmMobileDialog;
    private EditText et_mobile;
    private ImageView iv_delete;
    private TextView tv_solid;

    private String mOAuthType;
    private String mNickname;
    private String mAvatar;
    private String mOpenid;
    private String mUnionid;
    /**
     * Number sent in the last status query. The response handlers forward this value instead of
     * reading the field again, so edits made while the request is in flight do not change which
     * number reaches the SMS page.
     */
    private String mQueriedMobile;

    /**
     * Passes all login details as String extras; none are checked here, so any of them may arrive
     * as null.
     */
    public static void start(Context context, String oauth_type,
                             String nickname, String avatar, String openid,
                             String unionId) {
        Intent intent = new Intent(context, BindMobileActivity.class);
        intent.putExtra(KEY_INTENT_OAUTH_TYPE, oauth_type);
        intent.putExtra(KEY_INTENT_NICKNAME, nickname);
        intent.putExtra(KEY_INTENT_AVATAR, avatar);
        intent.putExtra(KEY_INTENT_OPENID, openid);
        intent.putExtra(KEY_INTENT_UNIONID, unionId);
        context.startActivity(intent);
    }

    /**
     * Only a DefaultTitleBar gets the page background colour and the back icon; any other title
     * bar keeps the base setup.
     */
    @Override
    protected void initCommonTitleBar(View titleBar) {
        super.initCommonTitleBar(titleBar);
        if (titleBar instanceof DefaultTitleBar) {
            ((DefaultTitleBar) titleBar)
                    .setTitleBarBackgroundColor(ResourceUtils.getColor(R.color.colorPageBackground))
                    .setBackImageResource(R.drawable.bl_icon_back);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    protected void initView() {
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);

        tv_solid = (TextView) findViewById(R.id.tv_solid);
        tv_solid.setText("下一步");
    }

    @Override
    protected void initEventAndData() {
        // Intent data is read first because doNextStepClick and the response handlers pass these
        // fields on.
        getIntentData();
        initEvent();

        mNetClient = new NetClient(mActivity, this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mOAuthType = intent.getStringExtra(KEY_INTENT_OAUTH_TYPE);
        mNickname = intent.getStringExtra(KEY_INTENT_NICKNAME);
        mAvatar = intent.getStringExtra(KEY_INTENT_AVATAR);
        mOpenid = intent.getStringExtra(KEY_INTENT_OPENID);
        mUnionid = intent.getStringExtra(KEY_INTENT_UNIONID);
    }

    private void initEvent() {
        // Both views use the activity itself as click listener, and processClick tells them apart
        // by view id.
        iv_delete.setOnClickListener(this);
        et_mobile.addTextChangedListener(new TextWatcherWrapper() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is visible only while the trimmed text is non-empty, so a field
                // holding only spaces keeps it hidden.
                String mobile = editable.toString().trim();
                iv_delete.setVisibility(StringUtils.isEmpty(mobile) ? View.INVISIBLE : View.VISIBLE);
            }
        });
        tv_solid.setOnClickListener(this);
        ClickUtils.applyPressedViewScale(tv_solid);
        ClickUtils.applyPressedViewAlpha(tv_solid);
    }

    @Override
    protected boolean isStatusBarDartFont() {
        return true;
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Clearing the text fires the text watcher, which hides iv_delete again.
                et_mobile.setText("");
                break;

            case R.id.tv_solid:
                doNextStepClick();
                break;

            default:
                break;
        }
    }

    /**
     * Checks the trimmed number in two steps, empty first and then RegexUtils.isMobileSimple;
     * either failure shows a toast and sends no request.
     */
    private void doNextStepClick() {
        String mobile = et_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(mActivity, "请输入手机号");
            return;
        }
        if (!RegexUtils.isMobileSimple(mobile)) {
            ToastUtils.show(mActivity, "请输入正确格式的手机号");
            return;
        }
        mQueriedMobile = mobile;
        mNetClient.requestMobileRegisterAndBindStatus(REQUEST_MOBILE_REGISTER_AND_BIND_STATUS, mobile);
    }

    @Override
    public void onLoadStart(int what, int code) {

    }

    @Override
    public void onLoadComplete(int what, int code) {

    }

    @Override
    public void onNetworkFail(int what, int code) {
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int what, int code, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    /**
     * Casts the result to MobileRegisterAndBindStatusBean, so the request for this id must return
     * that type, and a null data block counts as a server failure. Example for a WeChat login:
     * is_reg 1 with app_wx_bind 1 shows the confirm dialog, is_reg 1 with app_wx_bind 0 opens bind
     * mode, and any is_reg other than 1 opens register mode.
     */
    @Override
    public void onLoadSuccess(int what, int code, CacheResult<NetResult> result) {
        if (what == REQUEST_MOBILE_REGISTER_AND_BIND_STATUS) {
            MobileRegisterAndBindStatusBean bean = (MobileRegisterAndBindStatusBean) result.getData();
            MobileRegisterAndBindStatusBean.DataBean data = bean.data;
            if (data == null) {
                ToastUtils.showServerFail(mActivity);
                return;
            }
            // 判断是否注册了
            if (data.is_reg == 1) {
                // 判断该手机号是否已经绑定了当前登录方式的其他账号
                boolean isBound = false;
                // A null mOAuthType is switched on as an empty string, because a switch on a null
                // String throws NullPointerException. Types other than "wx_android" and "qq" fall
                // to default: there is no navigation and no message.
                switch (mOAuthType == null ? "" : mOAuthType) {
                    case Constant.ThirdPartyLoginType.WEIXIN:
                        isBound = data.app_wx_bind == 1;
                        if (isBound) {
                            showConfirmMobileDialog("该手机号已绑定其他微信号，请确认这是您的手机号");
                        } else {
                            SmsCodeActivity.start(mActivity,
                                    SmsCodeActivity.LOGIN_METHOD_THIRD_LOGIN_FOR_BIND, mQueriedMobile,
                                    mOAuthType, mNickname, mAvatar, mOpenid, mUnionid);
                        }
                        break;

                    case Constant.ThirdPartyLoginType.QQ:
                        isBound = data.app_qq_bind == 1;
                        if (isBound) {
                            showConfirmMobileDialog("该手机号已绑定其他QQ号，请确认这是您的手机号");
                        } else {
                            SmsCodeActivity.start(mActivity,
                                    SmsCodeActivity.LOGIN_METHOD_THIRD_LOGIN_FOR_BIND, mQueriedMobile,
                                    mOAuthType, mNickname, mAvatar, mOpenid, mUnionid);
                        }
                        break;

                    default:
                        break;
                }
            } else {
                // 未注册
                SmsCodeActivity.start(mActivity,
                        SmsCodeActivity.LOGIN_METHOD_THIRD_LOGIN_FOR_REGISTER, mQueriedMobile,
                        mOAuthType, mNickname, mAvatar, mOpenid, mUnionid);
            }
        }
    }

    /**
     * 展示确认手机号弹窗，确认后跳转验证码页面
     *
     * @param msg 显示内容
     */
    private void showConfirmMobileDialog(String msg) {
        // The dialog and its listener are created once and reused. The listener reads the queried
        // number when confirm is clicked, not when the dialog is built.
        if (mConfirmMobileDialog == null) {
            mConfirmMobileDialog = new CommonConfirmDialog(mActivity);
            mConfirmMobileDialog.setOnConfirmClickListener(new CommonConfirmDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View dialogView) {
                    // Confirming opens the SMS page in register mode, with the stored number and
                    // profile fields.
                    SmsCodeActivity.start(mActivity,
                            SmsCodeActivity.LOGIN_METHOD_THIRD_LOGIN_FOR_REGISTER, mQueriedMobile,
                            mOAuthType, mNickname, mAvatar, mOpenid, mUnionid);
                }
            });
        }
        // Content and button visibility are set on every call, so the one reused dialog can show
        // either the WeChat or the QQ message.
        mConfirmMobileDialog.show();
        mConfirmMobileDialog.setContent(msg);
        mConfirmMobileDialog.setButtonVisible(false, true);
    }

    @Override
    public void onLoadFail(int what, int code, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int what, int code, ApiException e) {
        ToastUtils.showServerFail(mActivity);
    }

    /**
     * Appends the error code to the message; for example msg "timeout" with code 500 shows
     * "timeout:500".
     */
    @Override
    public void onUnknownError(int what, int code, ApiException e) {
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }
}
