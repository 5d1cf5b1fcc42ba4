/*
 * Dialog that takes an account and a real name and sends them to the server as an Alipay account
 * binding. Confirm checks both fields, then calls NetClient.requestAccountBind. NetClient reports
 * back through this class's NetCallback methods, which tell requests apart by request code. On
 * success the dialog shows a toast, tells its listener and closes. Every failure only shows a
 * toast and leaves the dialog open, so the user can correct the input and confirm again.
 */
package com.ixdaro.shepherdboy.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseDialog;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.zchu.rxcache.data.CacheResult;

/**
 * Dialog for binding a withdrawal account (Alipay account and real name).
 */
public class BindAccDialog extends BaseDialog implements NetCallback {
    /**
     * Passed to NetClient with the bind request and matched in onLoadSuccess. It is the only
     * request code this dialog sends.
     */
    private static final int REQUEST_ACCOUNT_BIND = 1;
    // 提现账号类别：银行卡1，微信2，支付宝3 (CashDetailBean.extractAccountType)
    private static final int ACCOUNT_TYPE_ALIPAY = 3;

    private EditText et_account, et_name;
    private TextView tv_confirm;
    private ImageView iv_close;

    private OnWriteSuccessListener mOnWriteSuccessListener;

    /**
     * Created in initEventAndData with this dialog as the callback, so confirm must not run before
     * that.
     */
    private NetClient mNetClient;

    public BindAccDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bind_acc;
    }

    @Override
    protected void initView() {
        et_account = findViewById(R.id.et_account);
        et_name = findViewById(R.id.et_name);
        tv_confirm = findViewById(R.id.tv_confirm);
        iv_close = findViewById(R.id.iv_close);
    }

    @Override
    protected void initEventAndData() {
        tv_confirm.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // Registers this dialog as the NetCallback, so every result of the bind request comes back
        // to the methods below.
        mNetClient = new NetClient(mActivity, this);
    }

    @Override
    protected int getMinusWidth() {
        // Returns 52dp converted to pixels for BaseDialog. ShareDialog returns the same value.
        return SizeUtils.dp2px(52);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                doConfirmClick();
                break;
            default:
                break;
        }
    }

    private void doConfirmClick() {
        // Trimmed, so input of spaces alone counts as empty and is rejected below.
        String account = et_account.getText().toString().trim();
        String name = et_name.getText().toString().trim();
        // The account is checked first. With both fields empty, only the account prompt appears.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(mActivity, "请输入支付宝账号");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(mActivity, "请输入真实姓名");
            return;
        }
        // Sends the trimmed account and name with account type 3. The dialog stays open until a
        // callback arrives.
        mNetClient.requestAccountBind(REQUEST_ACCOUNT_BIND, 1, account, name, ACCOUNT_TYPE_ALIPAY);
    }

    @Override
    public void onLoadStart(int requestCode, int requestIndex) {

    }

    @Override
    public void onLoadComplete(int requestCode, int requestIndex) {

    }

    @Override
    public void onNetworkFail(int requestCode, int requestIndex) {
        // Failures never dismiss, so the entered values are kept for a retry.
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestCode, int requestIndex, ApiException e) {
        // Shows the message carried by the exception.
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onLoadSuccess(int requestCode, int requestIndex, CacheResult<NetResult> cacheResult) {
        // Checks the request code even though this dialog sends only one request.
        if (requestCode == REQUEST_ACCOUNT_BIND) {
            ToastUtils.show(mActivity, "绑定成功");
            if (mOnWriteSuccessListener != null) {
                // The listener is told before dismiss runs.
                mOnWriteSuccessListener.onWriteSuccess();
            }
            dismiss();
        }
    }

    @Override
    public void onLoadFail(int requestCode, int requestIndex, ApiException e) {
        // Shows the server's message. The dialog stays open.
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int requestCode, int requestIndex, ApiException e) {
        // A generic server-failure toast, without the exception's message.
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestCode, int requestIndex, ApiException e) {
        // Shows the message and code together, for example "msg:500".
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }

    public interface OnWriteSuccessListener {
        void onWriteSuccess();
    }

    public void setOnWriteSuccessListener(OnWriteSuccessListener listener) {
        mOnWriteSuccessListener = listener;
    }
}
