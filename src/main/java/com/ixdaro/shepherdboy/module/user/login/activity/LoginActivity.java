/*
 * Runs a login screen with two ways in: a mobile number plus SMS code, or third-party
 * authorization through the UMShareAPI SDK followed by a server login with the returned ids.
 * Clicks go through processClick. Every server call goes through one NetClient with this activity
 * as its NetCallback, and replies are routed by the request type constants. The auth listener
 * stores the third-party profile in fields so onLoadFail can later pass it to BindMobileActivity.
 * On a successful login the token is saved, the screen finishes and a NOTIFY_LOGIN event is posted
 * on EventBus.
 */
package com.ixdaro.shepherdboy.module.user.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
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
import com.ixdaro.baselibrary.utils.ActivityUtils;
import com.ixdaro.baselibrary.utils.ClickUtils;
import com.ixdaro.baselibrary.utils.LogUtils;
import com.ixdaro.baselibrary.utils.RegexUtils;
import com.ixdaro.baselibrary.utils.ResourceUtils;
import com.ixdaro.baselibrary.utils.StringUtils;
import com.ixdaro.baselibrary.utils.TextAreaClickUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.baselibrary.wrapper.TextWatcherWrapper;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.WebViewActivity;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.login.bean.TokenBean;
import com.ixdaro.shepherdboy.utils.CountDownUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zchu.rxcache.data.CacheResult;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements NetCallback {
    /**
     * Request type ids handed to NetClient and passed back as requestType in every callback, so
     * they must stay distinct.
     */
    private static final int REQUEST_LOGIN_BY_THIRD_PARTY = 1;
    private static final int REQUEST_SMS_CODE = 2;
    private static final int REQUEST_LOGIN_BY_SMS_CODE = 3;
    private EditText et_mobile;
    private TextView tv_get_sms_code;
    private EditText et_code;
    private ImageView iv_delete;
    private TextView tv_solid;
    private ImageView iv_wechat;
    private ImageView iv_qq;
    /**
     * Stays null until an SMS code request succeeds, which is why onDestroy checks it before
     * cancelling.
     */
    private CountDownTimer mTimer;
    private TextView tv_user_protocol;
    /**
     * Created in initEventAndData and shared by all three request types.
     */
    private NetClient mNetClient;
    /**
     * These profile fields are filled by umAuthListener.onComplete and read by onLoadFail when it
     * opens BindMobileActivity.
     */
    private String mIconurl;
    private String mName;
    private String mOpenid;
    private String mUnionid;
    private String mThirdPartyLoginType;
    private String mGender;

    /**
     * Starts the screen from any Context with a plain intent and no extras or flags.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isStatusBarDartFont() {
        return true;
    }

    @Override
    protected void initCommonTitleBar(View view) {
        super.initCommonTitleBar(view);
        // The white background, hidden divider and custom back icon apply only when the base class
        // supplies a DefaultTitleBar; any other view keeps the base styling.
        if (view instanceof DefaultTitleBar) {
            ((DefaultTitleBar) view)
                    .setDividerVisible(false)
                    .setTitleBarBackgroundColor(ResourceUtils.getColor(R.color.white))
                    .setBackImageResource(R.drawable.bl_icon_back);
        }
    }

    @Override
    protected void initView() {
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        tv_get_sms_code = (TextView) findViewById(R.id.tv_get_sms_code);
        et_code = (EditText) findViewById(R.id.et_code);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        tv_solid = (TextView) findViewById(R.id.tv_solid);
        iv_wechat = (ImageView) findViewById(R.id.iv_wechat);
        iv_qq = (ImageView) findViewById(R.id.iv_qq);
        tv_user_protocol = (TextView) findViewById(R.id.tv_user_protocol);

        tv_solid.setText("登录");
    }

    @Override
    protected void initEventAndData() {
        // initEvent attaches listeners to the views bound in initView, so initView has to run
        // before this method.
        initEvent();
        initUserProtocol();
        // Passing this makes the activity receive every result through the NetCallback methods
        // below.
        mNetClient = new NetClient(mActivity, this);
    }

    private void initEvent() {
        iv_delete.setOnClickListener(this);
        // Trims before testing, so a field holding only spaces counts as empty and hides the
        // delete icon. INVISIBLE keeps the icon's layout space.
        et_mobile.addTextChangedListener(new TextWatcherWrapper() {
            @Override
            public void afterTextChanged(Editable s) {
                String mobile = s.toString().trim();
                iv_delete.setVisibility(StringUtils.isEmpty(mobile) ? View.INVISIBLE : View.VISIBLE);
            }
        });
        tv_solid.setOnClickListener(this);
        iv_wechat.setOnClickListener(this);
        iv_qq.setOnClickListener(this);
        tv_get_sms_code.setOnClickListener(this);

        // Press feedback only: the login button scales and fades, and the two platform icons drop
        // to half alpha.
        ClickUtils.applyPressedViewScale(tv_solid);
        ClickUtils.applyPressedViewAlpha(tv_solid);
        ClickUtils.applyPressedViewAlpha(iv_wechat, 0.5f);
        ClickUtils.applyPressedViewAlpha(iv_qq, 0.5f);
    }

    private void initUserProtocol() {
        // The keywords are matched against the text the layout already gives this view, so both
        // must appear in it to become clickable.
        String userProtocolText = tv_user_protocol.getText().toString();
        final String[] clickKeywords = {"放羊娃平台服务协议", "隐私政策"};
        TextAreaClickUtils.initText(tv_user_protocol, userProtocolText,
                new String[]{clickKeywords[0], clickKeywords[1]},
                ResourceUtils.getColor(R.color.colorAppTheme),
                clickKeywords,
                ResourceUtils.getColor(R.color.colorAppTheme),
                new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        // Relies on the click utility tagging the clicked span with its keyword. A
                        // tag matching neither keyword does nothing.
                        String keyword = v.getTag().toString();
                        if (keyword.equals(clickKeywords[0])) {
                            WebViewActivity.start(mActivity, "http://cdn.example/ShepherdBoy/serviceAgreement.html");
                        } else if (keyword.equals(clickKeywords[1])) {
                            WebViewActivity.start(mActivity, "http://cdn.example/ShepherdBoy/privacy.html");
                        }
                    }
                });
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Clearing the text fires the watcher above, which hides the delete icon again.
                et_mobile.setText("");
                break;
            case R.id.iv_qq:
                //qq第三方登录
                doThirdPartyLoginClick(SHARE_MEDIA.QQ);
                break;
            case R.id.iv_wechat:
                //微信第三方登录
                doThirdPartyLoginClick(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_solid:
                doNextStepClick();
                break;
            case R.id.tv_get_sms_code:
                doGetSmsCodeClick();
                break;
            default:
                break;
        }
    }

    /**
     * No request is sent unless the number passes checkMobile. The countdown starts only in
     * onLoadSuccess, so a failed request leaves the button usable.
     */
    private void doGetSmsCodeClick() {
        if (!checkMobile()) {
            return;
        }

        String mobile = et_mobile.getText().toString().trim();
        mNetClient.requestSmsCode(REQUEST_SMS_CODE, mobile);
    }

    /**
     * Checks the trimmed number in two steps: empty input gets one toast, and a non-empty value
     * that fails RegexUtils.isMobileSimple gets another.
     */
    private boolean checkMobile() {
        String mobile = et_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(mActivity, "请输入手机号");
            return false;
        }

        if (!RegexUtils.isMobileSimple(mobile)) {
            ToastUtils.show(mActivity, "请输入正确格式的手机号");
            return false;
        }
        return true;
    }

    /**
     * Repeats the two mobile checks inline, then requires only that the trimmed code is non-empty.
     * The code's length and format are left for the server to check.
     */
    private void doNextStepClick() {
        String mobile = et_mobile.getText().toString().trim();
        String code = et_code.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.show(mActivity, "请输入手机号");
            return;
        }

        if (!RegexUtils.isMobileSimple(mobile)) {
            ToastUtils.show(mActivity, "请输入正确格式的手机号");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(mActivity, "请输入手机号验证码");
            return;
        }

        mNetClient.requestLoginBySmsCode(REQUEST_LOGIN_BY_SMS_CODE, mobile, code);
    }

    /**
     * Left empty, so no loading indicator is shown or hidden around requests.
     */
    @Override
    public void onLoadStart(int requestType, int extra) {

    }

    @Override
    public void onLoadComplete(int requestType, int extra) {

    }

    @Override
    public void onNetworkFail(int requestType, int extra) {
        ToastUtils.showNetFail(mActivity);
    }

    /**
     * Shows the exception's own message as it is.
     */
    @Override
    public void onConnectFail(int requestType, int extra, ApiException e) {
        ToastUtils.show(mActivity,e.msg);
    }

    @Override
    public void onLoadSuccess(int requestType, int extra, CacheResult<NetResult> cacheResult) {
        // Each branch handles the response type that belongs to its request id. Any other id is
        // ignored.
        switch (requestType) {
            case REQUEST_LOGIN_BY_THIRD_PARTY: {
                // The response is cast to TokenBean. A null data body shows a server-failure toast
                // and keeps the screen open.
                TokenBean.DataBean data = ((TokenBean) cacheResult.getData()).data;
                if (data == null) {
                    ToastUtils.showServerFail(mActivity);
                    return;
                }

                // The token is saved before finishing and before the event is posted, so anyone
                // reacting to NOTIFY_LOGIN can already read it.
                UserInfoManager.getInstance(mActivity).saveToken(data.token);
                finish();
                EventBus.getDefault().post(new TypeEvent(TypeEvent.NOTIFY_LOGIN));
            }
            break;
            case REQUEST_SMS_CODE: {
                // The countdown drives the get-code TextView itself, and it is kept in mTimer so
                // onDestroy can cancel it.
                mTimer = CountDownUtils.countDownSmsCode(tv_get_sms_code);
                mTimer.start();
            }
            break;
            case REQUEST_LOGIN_BY_SMS_CODE: {
                NetResult netResult = cacheResult.getData();
                System.out.println("==================netResult::");
                System.out.println(netResult);
                // Only a 200 code counts as a login. Any other code shows the server's msg and
                // leaves the screen open for another try.
                if (netResult.code == 200) {
                    TokenBean.DataBean data = ((TokenBean) cacheResult.getData()).data;
                    if (data == null) {
                        ToastUtils.showServerFail(mActivity);
                        return;
                    }

                    ToastUtils.show(mActivity, netResult.msg);
                    UserInfoManager.getInstance(mActivity).saveToken(data.token);
                    // Closes any LoginActivity instance tracked by ActivityUtils, and then this
                    // one.
                    ActivityUtils.finishActivity(LoginActivity.class);
                    finish();
                    EventBus.getDefault().post(new TypeEvent(TypeEvent.NOTIFY_LOGIN));
                } else {
                    ToastUtils.show(mActivity, netResult.msg);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onLoadFail(int requestType, int extra, ApiException e) {
        // Failures from SMS requests only show the server message. Third-party failures go on to
        // the code check below.
        if (requestType != REQUEST_LOGIN_BY_THIRD_PARTY) {
            ToastUtils.show(mActivity, e.msg);
            return;
        }
        // The third-party account is not yet bound to a mobile number
        if ("30001".equals(e.code)) {
            // Forwards the type, name, icon and ids that onComplete stored when the user
            // authorized.
            BindMobileActivity.start(mActivity, mThirdPartyLoginType, mName, mIconurl, mOpenid, mUnionid);
        }
    }

    @Override
    public void onServerFail(int requestType, int extra, ApiException e) {
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestType, int extra, ApiException e) {
        // Shows the message and code joined by a colon, for example message "x" and code "y" give
        // "x:y".
        ToastUtils.show(mActivity, e.msg+":"+e.code);
    }

    /**
     * Receives the result of getPlatformInfo from doThirdPartyLoginClick.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            ToastUtils.show(mActivity, "成功了");
            // A null map gets only the success toast and sends no login request.
            if (map != null) {
                LogUtils.dTag("ThirdPartyLogin", "========授权成功========="+map.toString());

                mIconurl = map.get("iconurl");
                mName = map.get("name");
                mGender = map.get("gender");

                // The map keys differ by platform. For QQ the openid comes from "uid" and the
                // unionid from "unionid". For WEIXIN the unionid comes from "uid" and the openid
                // from "openid". Both then send the same request type.
                switch (share_media) {
                    case QQ: {
                        mUnionid = map.get("unionid");
                        mOpenid = map.get("uid");
                        mThirdPartyLoginType = Constant.ThirdPartyLoginType.QQ;
                        mNetClient.requestLoginByThirdParty(REQUEST_LOGIN_BY_THIRD_PARTY, mThirdPartyLoginType, mOpenid, mUnionid);
                    }
                    break;
                    case WEIXIN: {
                        mUnionid = map.get("uid");
                        mOpenid = map.get("openid");
                        mThirdPartyLoginType = Constant.ThirdPartyLoginType.WEIXIN;
                        mNetClient.requestLoginByThirdParty(REQUEST_LOGIN_BY_THIRD_PARTY, mThirdPartyLoginType, mOpenid, mUnionid);
                    }
                    break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // Shows the throwable's message after a fixed prefix.
            ToastUtils.show(mActivity, "失败：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtils.show(mActivity, "取消了");
        }
    };

    /**
     * Builds a new config on each click that asks for authorization whenever user info is
     * requested.
     */
    private void doThirdPartyLoginClick(SHARE_MEDIA shareMedia) {
        UMShareAPI umShareAPI = UMShareAPI.get(mActivity);
        UMShareConfig shareConfig = new UMShareConfig();
        shareConfig.isNeedAuthOnGetUserInfo(true);
        umShareAPI.setShareConfig(shareConfig);

        // If the chosen client is not installed, the user gets a platform-specific toast and
        // authorization is never started.
        if (!umShareAPI.isInstall(mActivity, shareMedia)) {
            switch (shareMedia) {
                case QQ:
                    ToastUtils.show(mActivity, "请先安装qq客户端");
                    break;
                case WEIXIN:
                    ToastUtils.show(mActivity, "请先安装微信客户端");
                    break;
                default:
                    break;
            }
            return;
        }

        // The outcome comes back asynchronously to umAuthListener.
        umShareAPI.getPlatformInfo(mActivity, shareMedia, umAuthListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK's authorization reply comes back as an activity result, so it is forwarded to
        // UMShareAPI below. Without that, umAuthListener would not receive it.
        super.onActivityResult(requestCode, resultCode, data);
        /*
        * 授权回调
        * */

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /*
        * 授权登录的类的解绑
        * */
        UMShareAPI.get(this).release();
        // Cancels a running countdown so it stops updating the TextView of a destroyed screen.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
