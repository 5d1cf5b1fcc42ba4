/*
 * Final step of registration: takes an optional invite code and sends the register request with
 * the mobile, SMS code id and code from the previous page, plus third-party profile fields when
 * present. Both start overloads fill the same extras. The shorter one writes no login type or
 * profile extras, so those fields read back as null and are sent as null. The login button and the
 * skip link send the same request and differ only in the invite code. On success the token is
 * saved, the login pages and this page are closed, and a login notification is posted on EventBus.
 */
package com.ixdaro.shepherdboy.module.user.login.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ActivityUtils;
import com.ixdaro.baselibrary.utils.ClickUtils;
import com.ixdaro.baselibrary.utils.ColorUtils;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.ResourceUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.login.bean.TokenBean;
import com.zchu.rxcache.data.CacheResult;

import org.greenrobot.eventbus.EventBus;

/**
 * 邀请码页面
 */
public class InviteCodeActivity extends BaseActivity implements NetCallback {

    /**
     * onLoadSuccess does not check what, because this is the only request id the page uses.
     */
    private static final int REQUEST_REGISTER = 1;

    /**
     * Keys shared by both start overloads and getIntentData; they must stay identical in all three
     * places.
     */
    private static final String KEY_INTENT_MOBILE = "mobile";
    private static final String KEY_INTENT_CODE_ID = "code_id";
    private static final String KEY_INTENT_CODE = "code";
    private static final String KEY_INTENT_OAUTH_TYPE = "oauth_type";
    private static final String KEY_INTENT_NICKNAME = "nickname";
    private static final String KEY_INTENT_AVATAR = "avatar";
    private static final String KEY_INTENT_OPENID = "openid";
    private static final String KEY_INTENT_UNIONID = "unionid";

    private NetClient mNetClient;
    private EditText et_invite_code;
    private TextView tv_solid, tv_skip;

    private String mMobile;
    private String mCodeId;
    private String mCode;
    // 微信、QQ绑定信息
    private String mOAuthType;
    private String mNickname;
    private String mAvatar;
    private String mOpenid;
    private String mUnionid;

    /**
     * Phone-only registration: no third-party extras are written.
     */
    public static void start(Context context, String mobile, String codeId, String code) {
        Intent intent = new Intent(context, InviteCodeActivity.class);
        intent.putExtra(KEY_INTENT_MOBILE, mobile);
        intent.putExtra(KEY_INTENT_CODE_ID, codeId);
        intent.putExtra(KEY_INTENT_CODE, code);
        context.startActivity(intent);
    }

    /**
     * Registration that also carries WeChat or QQ account details; the values are passed through
     * unchanged.
     */
    public static void start(Context context, String mobile, String codeId, String code,
                             String oauth_type, String nickname, String avatar,
                             String openid, String unionId) {
        Intent intent = new Intent(context, InviteCodeActivity.class);
        intent.putExtra(KEY_INTENT_MOBILE, mobile);
        intent.putExtra(KEY_INTENT_CODE_ID, codeId);
        intent.putExtra(KEY_INTENT_CODE, code);
        intent.putExtra(KEY_INTENT_OAUTH_TYPE, oauth_type);
        intent.putExtra(KEY_INTENT_NICKNAME, nickname);
        intent.putExtra(KEY_INTENT_AVATAR, avatar);
        intent.putExtra(KEY_INTENT_OPENID, openid);
        intent.putExtra(KEY_INTENT_UNIONID, unionId);
        context.startActivity(intent);
    }

    @Override
    protected void initCommonTitleBar(View titleBar) {
        super.initCommonTitleBar(titleBar);
        if (titleBar instanceof DefaultTitleBar) {
            ((DefaultTitleBar) titleBar)
                    .setTitleBarBackgroundColor(ResourceUtils.getColor(R.color.colorPageBackground))
                    .setTitleText("输入邀请码")
                    .setTitleColor(ColorUtils.string2Int("#333333"))
                    .setBackImageResource(R.drawable.bl_icon_back);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_code;
    }

    @Override
    protected void initView() {
        et_invite_code = (EditText) findViewById(R.id.et_invite_code);
        tv_solid = (TextView) findViewById(R.id.tv_solid);
        tv_skip = (TextView) findViewById(R.id.tv_skip);

        tv_solid.setText("登录");
        // Underlines the skip link, reusing the text the layout already set.
        FormatUtils.addUnderline(tv_skip, tv_skip.getText().toString());
    }

    @Override
    protected void initEventAndData() {
        // Intent data is read before listeners are attached, since both click paths send these
        // fields.
        getIntentData();
        initEvent();

        mNetClient = new NetClient(mActivity, this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mMobile = intent.getStringExtra(KEY_INTENT_MOBILE);
        mCodeId = intent.getStringExtra(KEY_INTENT_CODE_ID);
        mCode = intent.getStringExtra(KEY_INTENT_CODE);
        mOAuthType = intent.getStringExtra(KEY_INTENT_OAUTH_TYPE);
        mNickname = intent.getStringExtra(KEY_INTENT_NICKNAME);
        mAvatar = intent.getStringExtra(KEY_INTENT_AVATAR);
        mOpenid = intent.getStringExtra(KEY_INTENT_OPENID);
        mUnionid = intent.getStringExtra(KEY_INTENT_UNIONID);
    }

    private void initEvent() {
        tv_solid.setOnClickListener(this);
        ClickUtils.applyPressedViewScale(tv_solid);
        ClickUtils.applyPressedViewAlpha(tv_solid);

        tv_skip.setOnClickListener(this);
    }

    @Override
    protected boolean isStatusBarDartFont() {
        return true;
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_solid:
                doLoginBtnClick();
                break;

            case R.id.tv_skip:
                // Skip sends an empty string as the invite code, while the login button refuses an
                // empty code. Apart from that field the server gets the same request.
                mNetClient.requestRegister(REQUEST_REGISTER, mMobile, mCodeId, mCode, "",
                        mOAuthType, mNickname, mAvatar, mOpenid, mUnionid);
                break;

            default:
                break;
        }
    }

    /**
     * Trims the input first, so "  AB12 " is sent as "AB12", and a code made only of spaces is
     * treated as empty, which shows a toast and sends nothing.
     */
    private void doLoginBtnClick() {
        String invite_code = et_invite_code.getText().toString().trim();
        if (TextUtils.isEmpty(invite_code)) {
            ToastUtils.show(mActivity, "请输入邀请码");
            return;
        }

        mNetClient.requestRegister(REQUEST_REGISTER, mMobile, mCodeId, mCode, invite_code,
                mOAuthType, mNickname, mAvatar, mOpenid, mUnionid);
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

    @Override
    public void onLoadSuccess(int what, int code, CacheResult<NetResult> result) {
        // Casts to TokenBean, so the register request must return that type. A missing data block
        // or an empty token counts as a server failure, and nothing is saved.
        TokenBean.DataBean data = ((TokenBean) result.getData()).data;
        if (data == null || TextUtils.isEmpty(data.token)) {
            ToastUtils.showServerFail(mActivity);
            return;
        }
        // 保存token
        UserInfoManager.getInstance(mActivity).saveToken(data.token);
        // 关闭登录相关页面
        ActivityUtils.finishActivity(LoginActivity.class);
        // The bind-number page is closed as well as LoginActivity, which covers the WeChat and QQ
        // path.
        ActivityUtils.finishActivity(BindMobileActivity.class);
        finish();
        // The login event is posted after the pages have been told to finish.
        EventBus.getDefault().post(new TypeEvent(TypeEvent.NOTIFY_LOGIN));
    }

    @Override
    public void onLoadFail(int what, int code, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int what, int code, ApiException e) {
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int what, int code, ApiException e) {
        // Shows the message with the error code appended, e.g. "timeout:500".
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }
}
