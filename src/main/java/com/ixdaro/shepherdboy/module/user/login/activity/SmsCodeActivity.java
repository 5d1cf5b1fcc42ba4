/*
 * Takes an SMS code for a mobile number and finishes one of three flows, chosen by the
 * login-method extra. The start methods put the number, and optionally a third-party profile, into
 * the intent, and getIntentData copies them into fields. A code is requested on open. Once the
 * code is complete, the SMS-code method logs in with it directly, while both third-party methods
 * first check it. After the check, the bind method links the phone to the third-party account, and
 * the register method opens the invite-code screen with the code and profile. A token reply saves
 * the token, closes the login screens and posts a login event.
 */
package com.ixdaro.shepherdboy.module.user.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ActivityUtils;
import com.ixdaro.baselibrary.utils.ColorUtils;
import com.ixdaro.baselibrary.utils.KeyboardUtils;
import com.ixdaro.baselibrary.utils.ResourceUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.utils.Utils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.login.bean.SmsCodeBean;
import com.ixdaro.shepherdboy.module.user.login.bean.TokenBean;
import com.ixdaro.shepherdboy.utils.CountDownUtils;
import com.longer.verifyedittext.IPhoneCode;
import com.longer.verifyedittext.PhoneCode;
import com.zchu.rxcache.data.CacheResult;

import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Request results come back to the NetCallback methods below, keyed by the request codes declared
 * here.
 */
public class SmsCodeActivity extends BaseActivity implements NetCallback {

    /**
     * Used for plain SMS-code login; the OAuth extras are absent, so those fields stay null.
     */
    public static void start(Context ctx, int loginMethod, String mobile) {
        Intent intent = new Intent(ctx, SmsCodeActivity.class);
        intent.putExtra(KEY_INTENT_LOGIN_METHOD, loginMethod);
        intent.putExtra(KEY_INTENT_MOBILE, mobile);
        ctx.startActivity(intent);
    }

    /**
     * Used by the third-party flows; every profile value is forwarded unchanged to the bind
     * request or to InviteCodeActivity.
     */
    public static void start(Context ctx, int loginMethod, String mobile, String OAuthType, String nickname,
                             String avatar, String openid, String unionid) {
        Intent intent = new Intent(ctx, SmsCodeActivity.class);
        intent.putExtra(KEY_INTENT_LOGIN_METHOD, loginMethod);
        intent.putExtra(KEY_INTENT_MOBILE, mobile);
        intent.putExtra(KEY_INTENT_OAUTH_TYPE, OAuthType);
        intent.putExtra(KEY_INTENT_NICKNAME, nickname);
        intent.putExtra(KEY_INTENT_AVATAR, avatar);
        intent.putExtra(KEY_INTENT_OPENID, openid);
        intent.putExtra(KEY_INTENT_UNIONID, unionid);
        ctx.startActivity(intent);
    }

    // 请求码定义
    private static final int REQUEST_SMS_CODE = 1;
    /**
     * These request codes are local to this activity; onLoadSuccess and onLoadFail dispatch on
     * them.
     */
    private static final int REQUEST_LOGIN_BY_SMS_CODE = 2;
    private static final int REQUEST_CHECK_SMS_CODE = 3;
    private static final int REQUEST_BIND_PHONE_AND_THIRD_PARTY = 4;

    // 登录方式
    // 短信验证码登录
    public static final int LOGIN_METHOD_SMS_CODE = 1;
    // 第三方登录绑定手机号，并获取验证码
    public static final int LOGIN_METHOD_THIRD_LOGIN_FOR_BIND = 2;
    // 第三方登录注册，并获取手机验证码
    public static final int LOGIN_METHOD_THIRD_LOGIN_FOR_REGISTER = 3;

    // Intent key
    private static final String KEY_INTENT_LOGIN_METHOD = "login_method";
    private static final String KEY_INTENT_MOBILE = "mobile";
    private static final String KEY_INTENT_OAUTH_TYPE = "oauth_type";
    private static final String KEY_INTENT_NICKNAME = "nickname";
    private static final String KEY_INTENT_AVATAR = "avatar";
    private static final String KEY_INTENT_OPENID = "openid";
    private static final String KEY_INTENT_UNIONID = "unionid";

    /**
     * 0 when the extra is missing, which matches no method, so completing the code then sends
     * nothing.
     */
    private int mLoginMethod;
    private String mAvatar;

    private PhoneCode phoneCode;
    private TextView tv_get_sms_code;

    private NetClient mNetClient;
    private CountDownTimer mTimer;
    private SmsCodeBean mSmsCodeBean;
    private String mOAuthType;
    private String mOpenid;
    private String mUnionid;
    private String mNickname;
    private String mMobile;

    @Override
    protected void initCommonTitleBar(View titleBar) {
        super.initCommonTitleBar(titleBar);
        if (titleBar instanceof DefaultTitleBar) {
            ((DefaultTitleBar) titleBar).setTitleBarBackgroundColor(ResourceUtils.getColor(R.color.colorPageBackground))
                    .setTitleText("输入验证码").setTitleColor(ColorUtils.string2Int("#333333")).setBackImageResource(R.drawable.bl_icon_back);

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sms_code;
    }

    @Override
    protected void initView() {
        phoneCode = findViewById(R.id.phoneCode);
        tv_get_sms_code = findViewById(R.id.tv_get_sms_code);
        setSmsCodeFont();
    }

    @Override
    protected boolean isStatusBarDartFont() {
        return true;
    }

    @Override
    protected void initEventAndData() {
        getIntentData();
        initEvent();

        mNetClient = new NetClient(mActivity, this);
        // Sent after getIntentData so that mMobile is already set.
        mNetClient.requestSmsCode(REQUEST_SMS_CODE, mMobile);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // 获取选择的登录方式
        mLoginMethod = intent.getIntExtra(KEY_INTENT_LOGIN_METHOD, 0);
        // 获取传入的手机号及第三方账号信息
        mMobile = intent.getStringExtra(KEY_INTENT_MOBILE);
        mOAuthType = intent.getStringExtra(KEY_INTENT_OAUTH_TYPE);
        mNickname = intent.getStringExtra(KEY_INTENT_NICKNAME);
        mAvatar = intent.getStringExtra(KEY_INTENT_AVATAR);
        mOpenid = intent.getStringExtra(KEY_INTENT_OPENID);
        mUnionid = intent.getStringExtra(KEY_INTENT_UNIONID);
    }

    private void initEvent() {

        phoneCode.setOnVCodeCompleteListener(new IPhoneCode.OnVCodeInputListener() {
            @Override
            public void vCodeComplete(String text) {
                // 验证码输入完成后按登录方式提交
                switch (mLoginMethod) {
                    case LOGIN_METHOD_SMS_CODE:
                        mNetClient.requestLoginBySmsCode(REQUEST_LOGIN_BY_SMS_CODE, mMobile, text);
                        break;
                    case LOGIN_METHOD_THIRD_LOGIN_FOR_BIND:
                    case LOGIN_METHOD_THIRD_LOGIN_FOR_REGISTER:
                        // Both third-party methods verify the code first; the follow-up depends on
                        // mLoginMethod and runs in onLoadSuccess.
                        mNetClient.requestCheckSmsCode(REQUEST_CHECK_SMS_CODE, mMobile, "", text);
                        break;
                }
            }

            @Override
            public void vCodeIncomplete(String text) {
            }
        });

        // 重新获取验证码
        tv_get_sms_code.setOnClickListener(this);

        // 弹出软键盘
        Utils.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Shown 200 ms after setup through the shared handler.
                KeyboardUtils.showSoftInput(phoneCode.editText);
            }
        }, 200);
    }


    @Override
    protected void processClick(View v) {
        if (v.getId() == R.id.tv_get_sms_code) {
            // Each resend success starts a fresh countdown on this label.
            mNetClient.requestSmsCode(REQUEST_SMS_CODE, mMobile);
        }
    }

    @Override
    public void onNetworkFail(int requestCode, int connectCode) {
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestCode, int connectCode, ApiException apiException) {
        ToastUtils.show(mActivity, apiException.msg);
    }

    @Override
    public void onLoadStart(int requestCode, int resultCode) {
    }

    @Override
    public void onLoadComplete(int requestCode, int resultCode) {
    }

    @Override
    public void onLoadSuccess(int requestCode, int resultCode, CacheResult<NetResult> cacheResult) {
        switch (requestCode) {
            case REQUEST_SMS_CODE:
                mSmsCodeBean = (SmsCodeBean) cacheResult.getData();
                // Kept in a field so that onDestroy can cancel it.
                mTimer = CountDownUtils.countDownSmsCode(tv_get_sms_code);
                mTimer.start();
                break;
            case REQUEST_LOGIN_BY_SMS_CODE:
            case REQUEST_BIND_PHONE_AND_THIRD_PARTY:
                // Plain login and binding both return a TokenBean; null data shows a server-fail
                // toast and keeps the screen open.
                TokenBean.DataBean dataBeanSmsCode = ((TokenBean) cacheResult.getData()).data;
                if (dataBeanSmsCode == null) {
                    ToastUtils.showServerFail(mActivity);
                    return;
                }
                UserInfoManager.getInstance(mActivity).saveToken(dataBeanSmsCode.token);
                ActivityUtils.finishActivity(LoginActivity.class);
                // The bind flow also closes BindMobileActivity, so neither login screen remains
                // under the new session.
                if (requestCode == REQUEST_BIND_PHONE_AND_THIRD_PARTY) {
                    ActivityUtils.finishActivity(BindMobileActivity.class);
                }
                finish();
                EventBus.getDefault().post(new TypeEvent(TypeEvent.NOTIFY_LOGIN));
                break;
            case REQUEST_CHECK_SMS_CODE:
                // The code is read back from the input, which still holds the digits that passed
                // the check. The SMS-code method never sends this request, so the inner switch has
                // no case for it.
                String mobileSmsCode = phoneCode.editText.getText().toString();
                switch (mLoginMethod) {
                    case LOGIN_METHOD_THIRD_LOGIN_FOR_BIND:
                        mNetClient.requestBindPhoneAndThirdParty(REQUEST_BIND_PHONE_AND_THIRD_PARTY, mMobile, "", mobileSmsCode,
                                mOAuthType, mNickname, mAvatar, mOpenid, mUnionid);
                        break;
                    case LOGIN_METHOD_THIRD_LOGIN_FOR_REGISTER:
                        // The verified code is handed on so that registration can complete on the
                        // invite-code screen.
                        InviteCodeActivity.start(mActivity, mMobile, "", mobileSmsCode, mOAuthType, mNickname, mAvatar, mOpenid, mUnionid);
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    public void onLoadFail(int requestCode, int resultCode, ApiException apiException) {
        // Error code "30001" on SMS-code login opens the invite-code screen with the typed code. A
        // failed check or other login error clears the input so the user can retype, which refires
        // vCodeComplete.
        switch (requestCode) {
            case REQUEST_LOGIN_BY_SMS_CODE:
                // "30001" 未注册错误
                if ("30001".equals(apiException.code)) {
                    InviteCodeActivity.start(mActivity, mMobile, "", phoneCode.editText.getText().toString());
                    finish();
                } else {
                    ToastUtils.show(mActivity, apiException.msg);
                    phoneCode.setText("");
                }
                break;
            case REQUEST_CHECK_SMS_CODE:
                ToastUtils.show(mActivity, apiException.msg);
                phoneCode.setText("");
                break;
            default:
                ToastUtils.show(mActivity, apiException.msg);
                break;
        }
    }

    @Override
    public void onServerFail(int requestCode, int resultCode, ApiException apiException) {
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestCode, int resultCode, ApiException apiException) {
        ToastUtils.show(mActivity, apiException.msg + ":" + apiException.code);
    }

    /**
     * 设置验证码字体
     */
    private void setSmsCodeFont() {
        // Applies the asset font to PhoneCode's private "tvList" digit views by reflection. Any
        // exception is caught and leaves the default font in place.
        Class<?> phoneCodeClass = phoneCode.getClass();
        Field tvList = null;
        try {
            tvList = phoneCodeClass.getDeclaredField("tvList");
            tvList.setAccessible(true);
            List<TextView> textViews = (List<TextView>) tvList.get(phoneCode);
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/smscode.ttf");
            for (int i = 0; i < textViews.size(); i++) {
                textViews.get(i).setTypeface(typeFace);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if no code request succeeded; cancelling it stops further updates to the label.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
