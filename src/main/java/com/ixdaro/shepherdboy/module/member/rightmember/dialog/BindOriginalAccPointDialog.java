/*
 * Dialog that binds an original account point account in one of two modes, by ID or by SMS code,
 * chosen with two tab-like headers. Submit validates the fields of the active mode and sends the
 * matching NetClient request. Every response comes back through this dialog's NetCallback methods
 * and is routed by request code. A successful bind closes this dialog and opens a reused
 * BindSuccessDialog filled from the server data and the entered fields. A successful SMS code
 * request starts a resend countdown on the send button.
 */
package com.ixdaro.shepherdboy.module.member.rightmember.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseDialog;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.member.rightmember.bean.BindSuccessBean;
import com.ixdaro.shepherdboy.utils.CountDownUtils;
import com.zchu.rxcache.data.CacheResult;

public class BindOriginalAccPointDialog extends BaseDialog implements NetCallback {

    /**
     * Modes of the dialog; mCurBindType holds one of these and decides which inputs submit and the
     * success dialog read.
     */
    private static final int BIND_TYPE_ID = 0;
    private static final int BIND_TYPE_SMS_CODE = 1;

    /**
     * Request codes are 1, 2 and 3 in turn; onLoadSuccess uses them to tell which response type to
     * cast result.getData() to.
     */
    private static final int REQUEST_BIND_ORIGINAL_ACC_POINT_BY_ID = 1;
    private static final int REQUEST_BIND_ORIGINAL_ACC_POINT_BY_SMS_CODE = REQUEST_BIND_ORIGINAL_ACC_POINT_BY_ID + 1;
    private static final int REQUEST_SMS_CODE = REQUEST_BIND_ORIGINAL_ACC_POINT_BY_SMS_CODE + 1;

    private LinearLayout ll_id_bind;
    private TextView tv_id_bind;
    private View view_line_id_bind;
    private LinearLayout ll_sms_code_bind;
    private TextView tv_sms_code_bind;
    private View view_line_sms_code_bind;
    private LinearLayout ll_container_id_bind_content;
    private EditText et_id;
    private EditText et_mobile_left;
    private EditText et_id_num_left;
    private LinearLayout ll_container_sms_code_bind_content;
    private EditText et_mobile_right;
    private EditText et_sms_code;
    private TextView tv_get_sms_code;
    private EditText et_id_num_right;
    private TextView tv_submit;
    private ImageView iv_close;

    /**
     * Starts as 0, which is BIND_TYPE_ID; switchBindType is the only place that changes it.
     */
    private int mCurBindType;
    private NetClient mNetClient;

    /**
     * Null until the first SMS code request succeeds; replaced by each later success.
     */
    private CountDownTimer mTimer;

    /**
     * Created on the first successful bind and reused after that.
     */
    private BindSuccessDialog mBindSuccessDialog;

    public BindOriginalAccPointDialog(Activity activity) {
        super(activity);
    }

    public void setData(String data) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bind_original_acc_point;
    }

    @Override
    protected void initView() {
        ll_id_bind = (LinearLayout) findViewById(R.id.ll_id_bind);
        tv_id_bind = (TextView) findViewById(R.id.tv_id_bind);
        view_line_id_bind = (View) findViewById(R.id.view_line_id_bind);
        ll_sms_code_bind = (LinearLayout) findViewById(R.id.ll_sms_code_bind);
        tv_sms_code_bind = (TextView) findViewById(R.id.tv_sms_code_bind);
        view_line_sms_code_bind = (View) findViewById(R.id.view_line_sms_code_bind);
        ll_container_id_bind_content = (LinearLayout) findViewById(R.id.ll_container_id_bind_content);
        et_id = (EditText) findViewById(R.id.et_id);
        et_mobile_left = (EditText) findViewById(R.id.et_mobile_left);
        et_id_num_left = (EditText) findViewById(R.id.et_id_num_left);
        ll_container_sms_code_bind_content = (LinearLayout) findViewById(R.id.ll_container_sms_code_bind_content);
        et_mobile_right = (EditText) findViewById(R.id.et_mobile_right);
        et_sms_code = (EditText) findViewById(R.id.et_sms_code);
        tv_get_sms_code = (TextView) findViewById(R.id.tv_get_sms_code);
        et_id_num_right = (EditText) findViewById(R.id.et_id_num_right);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        iv_close = (ImageView) findViewById(R.id.iv_close);
    }

    @Override
    protected void initEventAndData() {
        ll_id_bind.setOnClickListener(this);
        ll_sms_code_bind.setOnClickListener(this);
        tv_get_sms_code.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // Shows the ID form first, so the SMS form is hidden when the dialog opens.
        switchBindType(BIND_TYPE_ID);
        // The NetClient reports back to this dialog, so every request's outcome arrives in the
        // callback methods below.
        mNetClient = new NetClient(mActivity, this);
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_id_bind:
                switchBindType(BIND_TYPE_ID);
                break;
            case R.id.ll_sms_code_bind:
                switchBindType(BIND_TYPE_SMS_CODE);
                break;
            case R.id.tv_get_sms_code:
                doGetSmsCodeClick();
                break;
            case R.id.tv_submit:
                doSubmitClick();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Only checks that the mobile field is non-empty before requesting. The countdown does not
     * start here; it starts in onLoadSuccess once the server has answered, so a failed request
     * leaves the button usable.
     */
    private void doGetSmsCodeClick() {
        String mobile = et_mobile_right.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showLong(mActivity, "请输入手机号");
            return;
        }
        mNetClient.requestContributionSmsCode(REQUEST_SMS_CODE, mobile);
    }

    /**
     * Checks the active mode's fields in screen order and stops at the first empty one, showing
     * its prompt. ID mode sends ID, mobile and ID number. SMS mode sends mobile, SMS code and ID
     * number. SMS mode reads the same mobile field that the send-code button uses.
     */
    private void doSubmitClick() {
        if (mCurBindType == BIND_TYPE_ID) {
            String id = et_id.getText().toString().trim();
            if (TextUtils.isEmpty(id)) {
                ToastUtils.showLong(mActivity, "请输入ID/账号");
                return;
            }
            String mobile = et_mobile_left.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showLong(mActivity, "请输入手机号");
                return;
            }
            String idNum = et_id_num_left.getText().toString().trim();
            if (TextUtils.isEmpty(idNum)) {
                ToastUtils.showLong(mActivity, "请输入身份证号");
                return;
            }
            mNetClient.requestBindOriginalAccPointByID(REQUEST_BIND_ORIGINAL_ACC_POINT_BY_ID, id, mobile, idNum);
        } else {
            String mobile = et_mobile_right.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showLong(mActivity, "请输入手机号");
                return;
            }
            String smsCode = et_sms_code.getText().toString().trim();
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtils.showLong(mActivity, "请输入短信验证码");
                return;
            }
            String idNum = et_id_num_right.getText().toString().trim();
            if (TextUtils.isEmpty(idNum)) {
                ToastUtils.showLong(mActivity, "请输入身份证号");
                return;
            }
            mNetClient.requestBindOriginalAccPointBySmsCode(REQUEST_BIND_ORIGINAL_ACC_POINT_BY_SMS_CODE, mobile, smsCode, idNum);
        }
    }

    /**
     * Active tab text is #333333 with its underline VISIBLE and its form shown; the other tab is
     * #999999. The inactive underline goes INVISIBLE, which keeps its space, while the inactive
     * form goes GONE and collapses. Text typed in the hidden form stays in its fields.
     */
    private void switchBindType(int bindType) {
        if (bindType == BIND_TYPE_ID) {
            tv_id_bind.setTextColor(Color.parseColor("#333333"));
            view_line_id_bind.setVisibility(View.VISIBLE);
            ll_container_id_bind_content.setVisibility(View.VISIBLE);
            tv_sms_code_bind.setTextColor(Color.parseColor("#999999"));
            view_line_sms_code_bind.setVisibility(View.INVISIBLE);
            ll_container_sms_code_bind_content.setVisibility(View.GONE);
        } else {
            tv_id_bind.setTextColor(Color.parseColor("#999999"));
            view_line_id_bind.setVisibility(View.INVISIBLE);
            ll_container_id_bind_content.setVisibility(View.GONE);
            tv_sms_code_bind.setTextColor(Color.parseColor("#333333"));
            view_line_sms_code_bind.setVisibility(View.VISIBLE);
            ll_container_sms_code_bind_content.setVisibility(View.VISIBLE);
        }
        mCurBindType = bindType;
    }

    /**
     * setData writes to views bound in initView, so it runs after show() here rather than before.
     * The inputs are read again from the current mode's fields.
     */
    private void showBindSuccessDialog(BindSuccessBean.DataBean dataBean) {
        if (mBindSuccessDialog == null) {
            mBindSuccessDialog = new BindSuccessDialog(mActivity);
        }
        mBindSuccessDialog.show();
        if (mCurBindType == BIND_TYPE_ID) {
            String id = et_id.getText().toString().trim();
            String mobile = et_mobile_left.getText().toString().trim();
            String idNum = et_id_num_left.getText().toString().trim();
            mBindSuccessDialog.setData(dataBean, id, mobile, idNum);
        } else {
            String mobile = et_mobile_right.getText().toString().trim();
            String idNum = et_id_num_right.getText().toString().trim();
            // SMS mode has no account ID, so an empty string is passed; BindSuccessDialog hides
            // its ID row for an empty ID.
            mBindSuccessDialog.setData(dataBean, "", mobile, idNum);
        }
    }

    /**
     * Public so the owner can stop the resend countdown; it does nothing if no SMS code request
     * has succeeded yet.
     */
    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    public void onLoadStart(int requestCode, int loadType) {

    }

    @Override
    public void onLoadComplete(int requestCode, int loadType) {

    }

    @Override
    public void onNetworkFail(int requestCode, int loadType) {
        ToastUtils.showNetFail(mActivity);
    }

    /**
     * Shows the server-supplied message as it is.
     */
    @Override
    public void onConnectFail(int requestCode, int loadType, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> result) {
        switch (requestCode) {
            case REQUEST_BIND_ORIGINAL_ACC_POINT_BY_ID:
            case REQUEST_BIND_ORIGINAL_ACC_POINT_BY_SMS_CODE:
                BindSuccessBean.DataBean dataBean = ((BindSuccessBean) result.getData()).data;
                // This dialog closes before the success dialog opens; showBindSuccessDialog still
                // reads this dialog's input fields after the dismiss.
                dismiss();
                showBindSuccessDialog(dataBean);
                break;
            case REQUEST_SMS_CODE:
                // The countdown runs on the send button with "重发" as its label; the timer is kept
                // so cancelTimer can stop it.
                mTimer = CountDownUtils.countDownForSmsCode(tv_get_sms_code, "重发");
                mTimer.start();
                break;
        }
    }

    @Override
    public void onLoadFail(int requestCode, int loadType, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int requestCode, int loadType, ApiException e) {
        ToastUtils.showServerFail(mActivity);
    }

    /**
     * Appends the error code to the message, e.g. message "fail" with code 1001 shows "fail:1001".
     */
    @Override
    public void onUnknownError(int requestCode, int loadType, ApiException e) {
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }
}
