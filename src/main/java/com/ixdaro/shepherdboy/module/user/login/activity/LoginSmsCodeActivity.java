/*
 * Verifies a mobile number by SMS code and then logs the user in, sometimes by way of a WeChat
 * authorization step. When the screen opens it requests a code. Once the code is fully typed it
 * checks the code, then asks the server whether the number is registered and checked. From that
 * answer it logs in directly, opens the invite-code screen, or shows a dialog that starts WeChat
 * authorization. The authorization result sends a third-party check, which ends in a login, a
 * phone-change login or the invite-code screen. Every server reply comes back through the
 * NetCallback methods, keyed by the request-code constants. The fields filled in along the way
 * carry the mobile number and the OAuth profile from one step to the next.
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
import com.ixdaro.baselibrary.utils.LogUtils;
import com.ixdaro.baselibrary.utils.ResourceUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.utils.Utils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.login.bean.MobileRegisterAndBindStatusBean;
import com.ixdaro.shepherdboy.module.user.login.bean.SmsCodeBean;
import com.ixdaro.shepherdboy.module.user.login.bean.ThirdPartyBean;
import com.ixdaro.shepherdboy.module.user.login.bean.TokenBean;
import com.ixdaro.shepherdboy.utils.CountDownUtils;
import com.ixdaro.shepherdboy.widget.dialog.LoginWxConfirmDialog;
import com.longer.verifyedittext.IPhoneCode;
import com.longer.verifyedittext.PhoneCode;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zchu.rxcache.data.CacheResult;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own NetCallback, so every request made through mNetClient reports back to
 * the on* methods below with the request code it was sent with.
 */
public class LoginSmsCodeActivity extends BaseActivity implements NetCallback {

    /**
     * Only the mobile number is passed; getIntentData reads it back under the same key, so a
     * caller that omits it leaves mMobile null for every request.
     */
    public static void start(Context ctx, String mobile) {
        Intent intent = new Intent(ctx, LoginSmsCodeActivity.class);
        intent.putExtra(KEY_INTENT_MOBILE, mobile);
        ctx.startActivity(intent);
    }

    // 请求码定义
    private static final int REQUEST_SMS_CODE = 1;
    /**
     * These codes must stay distinct because onLoadSuccess and onLoadFail dispatch on them; the
     * phone-change login deliberately shares the token handling of the SMS-code login.
     */
    private static final int REQUEST_LOGIN_BY_SMS_CODE = 2;
    private static final int REQUEST_MOBILE_REGISTER_AND_BIND_STATUS = 3;
    private static final int REQUEST_CHECK_SMS_CODE = 4;
    private static final int REQUEST_CHECK_THIRD_PARTY = 5;
    private static final int REQUEST_LOGIN_CHANGE_PHONE = 6;

    // Intent key
    private static final String KEY_INTENT_MOBILE = "mobile";

    /**
     * Filled from the authorization result map and passed on to InviteCodeActivity when the
     * third-party check reports an unregistered number.
     */
    private String mAvatar;

    private PhoneCode phoneCode;
    private TextView tv_get_sms_code;

    private NetClient mNetClient;
    private CountDownTimer mTimer;
    private SmsCodeBean mSmsCodeBean;
    private TokenBean.DataBean tokenBean;
    /**
     * These four OAuth fields are only assigned in umAuthListener.onComplete, so they stay null
     * until a QQ or WeChat authorization succeeds.
     */
    private String mOAuthType;
    private String mOpenid;
    private String mUnionid;
    private String mNickname;
    private String mVerificationCode;
    private String mMobile;
    /**
     * Created lazily on first use and reused, so repeated status replies do not stack new dialogs.
     */
    private LoginWxConfirmDialog mConfirmMobileDialog;

    @Override
    protected void initCommonTitleBar(View titleBar) {
        super.initCommonTitleBar(titleBar);
        // Only a DefaultTitleBar is restyled; any other title bar keeps what the base class set
        // up.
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
        // Both views must be looked up before setSmsCodeFont, which reads phoneCode by reflection.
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
        // getIntentData must run before the first request so that mMobile is set; the listeners
        // registered in initEvent only touch mNetClient later, when they fire.
        getIntentData();
        initEvent();
        mNetClient = new NetClient(mActivity, this);
        // The first code request goes out as soon as the screen opens; its success starts the
        // resend countdown.
        mNetClient.requestSmsCode(REQUEST_SMS_CODE, mMobile);
    }

    private void getIntentData() {
        // 获取传入的手机号
        mMobile = getIntent().getStringExtra(KEY_INTENT_MOBILE);
    }

    private void initEvent() {

        phoneCode.setOnVCodeCompleteListener(new IPhoneCode.OnVCodeInputListener() {
            @Override
            public void vCodeComplete(String text) {
                mVerificationCode = text;
                // Fires once all digits are entered; success leads to the REQUEST_CHECK_SMS_CODE
                // branch, which moves on to the registration-status query.
                mNetClient.requestCheckSmsCode(REQUEST_CHECK_SMS_CODE, mMobile, "", text);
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
                KeyboardUtils.showSoftInput(phoneCode.editText);
            }
        }, 200);
    }


    @Override
    protected void processClick(View v) {
        if (v.getId() == R.id.tv_get_sms_code) {
            // A resend takes the same success path as the first request, which creates and starts
            // a new countdown on this label.
            mNetClient.requestSmsCode(REQUEST_SMS_CODE, mMobile);
        }
    }

    @Override
    public void onNetworkFail(int requestCode, int connectCode) {
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestCode, int connectCode, ApiException apiException) {
        // Shows the message carried by the exception as-is.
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
                // The timer is kept in a field so that onDestroy can cancel it.
                mSmsCodeBean = (SmsCodeBean) cacheResult.getData();
                mTimer = CountDownUtils.countDownSmsCode(tv_get_sms_code);
                mTimer.start();
                break;
            case REQUEST_LOGIN_CHANGE_PHONE:
            case REQUEST_LOGIN_BY_SMS_CODE:
                // Both login variants answer with a TokenBean; if its data is null, a server-fail
                // toast is shown and the user stays on this screen.
                TokenBean.DataBean dataBeanSmsCode = ((TokenBean) cacheResult.getData()).data;
                if (dataBeanSmsCode == null) {
                    ToastUtils.showServerFail(mActivity);
                    return;
                }
                // The token is saved before LoginActivity and this screen close, and the
                // NOTIFY_LOGIN event goes out last.
                UserInfoManager.getInstance(mActivity).saveToken(dataBeanSmsCode.token);
                ActivityUtils.finishActivity(LoginActivity.class);
                finish();
                EventBus.getDefault().post(new TypeEvent(TypeEvent.NOTIFY_LOGIN));
                break;
            case REQUEST_MOBILE_REGISTER_AND_BIND_STATUS:    // 手机号注册及绑定状态
                MobileRegisterAndBindStatusBean.DataBean dataBeanRegAndBindStatus =
                        ((MobileRegisterAndBindStatusBean) cacheResult.getData()).data;
                if (dataBeanRegAndBindStatus == null) {
                    ToastUtils.showServerFail(mActivity);
                    return;
                }
                // Example: is_reg 1 with is_checked 0 shows the WeChat dialog, and is_reg 1 with
                // is_checked 1 logs in. Any other is_reg value, such as 0, opens the invite-code
                // screen.
                if (dataBeanRegAndBindStatus.is_reg == 1) {    // 手机号已注册
                    if (dataBeanRegAndBindStatus.is_checked == 0) {    // 未验证过，需要授权微信
                        showConfirmMobileDialog("请您授权微信", "首次使用手机号登录，需要验证您在放羊娃注册的微信账号.");
                    } else {
                        mNetClient.requestLoginBySmsCode(REQUEST_LOGIN_BY_SMS_CODE, mMobile, "");
                    }
                } else {    // 手机号未注册，跳转到邀请码页面
                    InviteCodeActivity.start(mActivity, mMobile, "", "");
                    finish();
                }
                break;
            case REQUEST_CHECK_SMS_CODE:
                // A correct code does not log in by itself; it only triggers the status query
                // handled above.
                mNetClient.requestMobileRegisterAndBindStatus(REQUEST_MOBILE_REGISTER_AND_BIND_STATUS, mMobile);
                break;
            case REQUEST_CHECK_THIRD_PARTY:
                ThirdPartyBean.DataBean thirdPartyBean = ((ThirdPartyBean) cacheResult.getData()).data;
                if (thirdPartyBean == null) {
                    ToastUtils.showServerFail(mActivity);
                    return;
                }
                // Only results 1, 2 and 3 are acted on; any other value leaves the screen as it is
                // without feedback.
                switch (thirdPartyBean.result) {
                    case 1:    // 该手机号已被绑定，则直接登录
                        mNetClient.requestLoginBySmsCode(REQUEST_LOGIN_BY_SMS_CODE, mMobile, "");
                        break;
                    case 2:    // 手机号未注册，则跳转到邀请码页面
                        // Carries the OAuth profile captured in onComplete so that the
                        // registration can link the third-party account.
                        InviteCodeActivity.start(mActivity, mMobile, "", "", mOAuthType, mNickname, mAvatar, mOpenid, mUnionid);
                        finish();
                        break;
                    case 3:    // 其他微信已绑定了该手机号,绕过验证，直接登录
                        mNetClient.requestLoginChangePhone(REQUEST_LOGIN_CHANGE_PHONE, mMobile, "", mUnionid);
                        break;
                    default:
                        break;
                }
        }
    }

    /**
     * The confirm button starts WeChat authorization, whose result arrives in umAuthListener; the
     * texts are set after show on each call, so reuse picks up new text.
     */
    private void showConfirmMobileDialog(String content2, String content) {
        if (mConfirmMobileDialog == null) {
            mConfirmMobileDialog = new LoginWxConfirmDialog(mActivity);
            mConfirmMobileDialog.setOnConfirmClickListener(new LoginWxConfirmDialog.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    doThirdPartyLoginClick(SHARE_MEDIA.WEIXIN);
                }
            });
        }
        mConfirmMobileDialog.show();
        mConfirmMobileDialog.setContent(content);
        mConfirmMobileDialog.setContent2(content2);
        mConfirmMobileDialog.setButtonVisible(
                false, true);
    }

    /**
     * The share SDK is configured to authorize when fetching user info. If the client app is
     * missing, QQ and WeChat get a toast, and any other platform returns silently without a
     * request.
     */
    private void doThirdPartyLoginClick(SHARE_MEDIA shareMedia) {
        UMShareAPI shareAPI = UMShareAPI.get(mActivity);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        shareAPI.setShareConfig(config);
        if (!shareAPI.isInstall(mActivity, shareMedia)) {
            switch (shareMedia) {
                case QQ:
                    ToastUtils.show(mActivity, "请先安装qq客户端");
                    return;
                case WEIXIN:
                    ToastUtils.show(mActivity, "请先安装微信客户端");
                    return;
                default:
                    break;
            }
            return;
        }
        // 授权结果回调到 umAuthListener
        shareAPI.getPlatformInfo(mActivity, shareMedia, umAuthListener);
    }

    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            ToastUtils.show(mActivity, "成功了");
            if (map == null) {
                return;
            }
            LogUtils.dTag("ThirdPartyLogin", "========授权成功=========" + map.toString());

            // The avatar and nickname keys are read the same way for every platform, before the
            // platform switch.
            mAvatar = map.get("iconurl");
            mNickname = map.get("name");

            // The keys differ per platform: QQ takes the unionid from "unionid" and the openid
            // from "uid", while WeChat takes the unionid from "uid" and the openid from "openid".
            // Other platforms send no check.
            switch (share_media) {
                case QQ:
                    mUnionid = map.get("unionid");
                    mOpenid = map.get("uid");
                    mOAuthType = Constant.ThirdPartyLoginType.QQ;
                    mNetClient.requestCheckThirdParty(REQUEST_CHECK_THIRD_PARTY, mMobile, "qq_unionid", mUnionid);
                    break;
                case WEIXIN:
                    mUnionid = map.get("uid");
                    mOpenid = map.get("openid");
                    mOAuthType = Constant.ThirdPartyLoginType.WEIXIN;
                    mNetClient.requestCheckThirdParty(REQUEST_CHECK_THIRD_PARTY, mMobile, "wx_unionid", mUnionid);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtils.show(mActivity, "失败：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtils.show(mActivity, "取消了");
        }
    };

    @Override
    public void onLoadFail(int requestCode, int resultCode, ApiException apiException) {
        // Only the SMS-code login has special handling. Error code "30001" opens the invite-code
        // screen; any other error shows the message and clears the input, so the next full entry
        // fires vCodeComplete again.
        switch (requestCode) {
            case REQUEST_LOGIN_BY_SMS_CODE:
                // "30001" 未注册错误
                if ("30001".equals(apiException.code)) {
                    InviteCodeActivity.start(mActivity, mMobile, "", "");
                    finish();
                } else {
                    ToastUtils.show(mActivity, apiException.msg);
                    phoneCode.setText("");
                }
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
        // Appends the error code to the message so that unexpected failures can be told apart.
        ToastUtils.show(mActivity, apiException.msg + ":" + apiException.code);
    }

    /**
     * 设置验证码字体
     */
    private void setSmsCodeFont() {
        // Reads the private "tvList" list of digit views from PhoneCode and applies the asset font
        // to each one. getDeclaredField searches only the exact runtime class, and any exception
        // just leaves the default font in place.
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
        // mTimer is null if no code request ever succeeded; cancelling it stops the countdown from
        // updating the label after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
