/*
 * Lets the user change the bound mobile number in two network steps: ask for an SMS code for the
 * typed number, then confirm the number together with that code. Both buttons first run the same
 * number check, and only then call NetClient with a request code. Every result comes back through
 * the NetCallback methods of this activity, and the request code tells the shared onLoadSuccess
 * which step finished. A successful code request starts a countdown on the get-code button. A
 * successful change posts a refresh event and closes the screen, and onDestroy undoes the keyboard
 * listener and the countdown.
 */
package com.ixdaro.shepherdboy.module.user.settings.accountsafe;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ClickUtils;
import com.ixdaro.baselibrary.utils.KeyboardUtils;
import com.ixdaro.baselibrary.utils.RegexUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.utils.CountDownUtils;
import com.zchu.rxcache.data.CacheResult;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:更换手机号
 */
public class ChangeMobileActivity extends BaseActivity implements NetCallback {

    /**
     * NetClient echoes these codes back in every callback, and onLoadSuccess switches on them, so
     * the two values must stay distinct.
     */
    private static final int REQUEST_CHANGE_MOBILE = 1;
    private static final int REQUEST_SMS_CODE = 2;

    /**
     * Passes no extras, so the screen always opens with empty fields.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChangeMobileActivity.class);
        context.startActivity(intent);
    }

    private NetClient mNetClient;
    private EditText et_mobile;
    private EditText et_sms_code;
    private TextView tv_get_sms_code;
    private TextView tv_solid;
    /**
     * Stays null until an SMS code request succeeds, which is why onDestroy checks it before
     * cancelling.
     */
    private CountDownTimer mTimer;

    @Override
    protected void initCommonTitleBar(View titleBar) {
        super.initCommonTitleBar(titleBar);
        if (titleBar instanceof DefaultTitleBar) {
            ((DefaultTitleBar) titleBar).setTitleText("更换手机号");
        }
    }

    @Override
    protected void initView() {
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_sms_code = (EditText) findViewById(R.id.et_sms_code);
        tv_get_sms_code = (TextView) findViewById(R.id.tv_get_sms_code);
        tv_solid = (TextView) findViewById(R.id.tv_solid);
        tv_solid.setText("确定");
    }

    @Override
    protected void initEventAndData() {
        initEvent();
        // The activity itself is the callback, so results for both request codes arrive in the
        // overridden NetCallback methods below.
        mNetClient = new NetClient(mActivity, this);
    }

    private void initEvent() {
        // Both views are dispatched by id in processClick.
        tv_get_sms_code.setOnClickListener(this);
        tv_solid.setOnClickListener(this);
        ClickUtils.applyPressedViewScale(tv_solid);
        ClickUtils.applyPressedViewAlpha(tv_solid);
        KeyboardUtils.registerSoftInputChangedListener(mActivity, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // A height of 0 means the soft keyboard is hidden, so the confirm button is only
                // visible and clickable while the keyboard is closed.
                if (height == 0) {
                    tv_solid.setVisibility(View.VISIBLE);
                } else {
                    tv_solid.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_sms_code:
                doGetSmsCodeClick();
                break;
            case R.id.tv_solid:
                doConfirmClick();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is sent unless checkMobile passes, and it shows its own toast when it fails.
     */
    private void doGetSmsCodeClick() {
        if (!checkMobile()) {
            return;
        }
        String phone = et_mobile.getText().toString().trim();
        // The countdown is not started here but in onLoadSuccess, so a failed request leaves the
        // get-code button usable.
        mNetClient.requestSmsCode(REQUEST_SMS_CODE, "api/user/phone/code", phone);
    }

    /**
     * The number is validated before the code, and the code is only checked for being non-empty
     * after trimming.
     */
    private void doConfirmClick() {
        if (!checkMobile()) {
            return;
        }
        String sms_code = et_sms_code.getText().toString().trim();
        if (TextUtils.isEmpty(sms_code)) {
            ToastUtils.show(mActivity, "请输入验证码");
            return;
        }
        String phone = et_mobile.getText().toString().trim();
        mNetClient.requestChangeMobile(REQUEST_CHANGE_MOBILE, phone, sms_code);
    }

    /**
     * Trims the input, then gives separate messages for an empty value and for one rejected by
     * RegexUtils.isMobileSimple, so whitespace-only input counts as empty.
     */
    private boolean checkMobile() {
        String phone = et_mobile.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(mActivity, "请输入手机号");
            return false;
        }
        if (!RegexUtils.isMobileSimple(phone)) {
            ToastUtils.show(mActivity, "请输入正确格式的手机号");
            return false;
        }
        return true;
    }

    @Override
    public void onLoadStart(int requestCode, int sourceType) {

    }

    @Override
    public void onLoadComplete(int requestCode, int sourceType) {


    }

    @Override
    public void onNetworkFail(int requestCode, int sourceType) {
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestCode, int sourceType, ApiException rxException) {
        // The failure text comes from the exception's message.
        ToastUtils.show(mActivity, rxException.msg);
    }

    @Override
    public void onLoadSuccess(int requestCode, int sourceType, CacheResult<NetResult> cacheResult) {
        switch (requestCode) {
            case REQUEST_CHANGE_MOBILE:
                ToastUtils.show(mActivity, "更换成功");
                // The event is posted before finish so that listeners for REFRESH_MINE_FRAGMENT
                // can reload the user data shown elsewhere.
                EventBus.getDefault().post(new TypeEvent(TypeEvent.REFRESH_MINE_FRAGMENT));
                finish();
                break;
            case REQUEST_SMS_CODE:
                // The returned timer drives the text of tv_get_sms_code and is kept in mTimer so
                // onDestroy can cancel it.
                mTimer = CountDownUtils.countDownSmsCode(tv_get_sms_code);
                mTimer.start();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadFail(int requestCode, int sourceType, ApiException rxException) {
        ToastUtils.show(mActivity, rxException.msg);
    }

    @Override
    public void onServerFail(int requestCode, int sourceType, ApiException rxException) {
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestCode, int sourceType, ApiException rxException) {
        // Both the message and the numeric code are shown, joined by a colon.
        ToastUtils.show(mActivity, rxException.msg + ":" + rxException.code);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initEvent.
        KeyboardUtils.unregisterSoftInputChangedListener(mActivity);
        // Cancelling stops the countdown from updating tv_get_sms_code after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_mobile;
    }
}
