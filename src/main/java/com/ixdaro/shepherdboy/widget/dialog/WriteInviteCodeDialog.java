/*
 * Shows a dialog where the user types an invite code and sends it to bind an inviter. If stored
 * preferences already hold an inviter user id above zero, initEventAndData hides the input area
 * and shows the saved inviter's name and avatar instead. The confirm button trims the code and
 * sends it through NetClient. The result comes back to onLoadSuccess, which picks a branch by
 * request code. A 200 response notifies the optional listener and closes the dialog; every failure
 * path only shows a toast and leaves the dialog open.
 */
package com.ixdaro.shepherdboy.widget.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseDialog;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.SPUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.user.login.bean.DefaultInviteCodeBean;
import com.zchu.rxcache.data.CacheResult;

public class WriteInviteCodeDialog extends BaseDialog implements NetCallback {
    private static final int REQUEST_DEFAULT_INVITE_CODE = 1;
    private static final int REQUEST_WRITE_INVITE_CODE = 2;

    private LinearLayout layout_inviter_info, layout_invite;
    private EditText et_invite_code;
    private TextView tv_desc, tv_confirm, tv_username;
    private ImageView iv_close, iv_user_avatar;

    private OnWriteSuccessListener mOnWriteSuccessListener;

    private NetClient mNetClient;

    public WriteInviteCodeDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_write_invite_code;
    }

    @Override
    protected void initView() {
        layout_inviter_info = findViewById(R.id.layout_inviter_info);
        layout_invite = findViewById(R.id.layout_invite);
        et_invite_code = findViewById(R.id.et_invite_code);
        tv_desc = findViewById(R.id.tv_desc);
        tv_confirm = findViewById(R.id.tv_confirm);
        iv_close = findViewById(R.id.iv_close);
        tv_username = findViewById(R.id.tv_username);
        iv_user_avatar = findViewById(R.id.iv_user_avatar);
    }

    @Override
    protected void initEventAndData() {
        tv_confirm.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // This dialog is the callback, so each request's outcome arrives in the NetCallback
        // methods below.
        mNetClient = new NetClient(mActivity, this);

        // A missing id reads as the default 0 and keeps the input layout. Any positive id switches
        // to the saved name and avatar; the avatar is drawn as a circle with a 1dp white border,
        // and an empty string is used when a value is missing.
        if (SPUtils.getInstance(mActivity).getInt("inviter_info_user_id", 0) > 0) {
            layout_inviter_info.setVisibility(View.VISIBLE);
            layout_invite.setVisibility(View.GONE);
            tv_username.setText(SPUtils.getInstance(mActivity).getString("inviter_info_name", ""));
            ImageLoaderManager.getInstance().loadCircleWithBorderImage(mActivity,
                    SPUtils.getInstance(mActivity).getString("inviter_info_avatar", ""),
                    iv_user_avatar, SizeUtils.dp2px(1), Color.WHITE);
        }
    }

    @Override
    protected int getMinusWidth() {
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
        // Trimming makes input made only of spaces count as empty, so no request is sent for it.
        String code = et_invite_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(mActivity, "请输入邀请码");
            return;
        }
        mNetClient.requestBindInviter(REQUEST_WRITE_INVITE_CODE, code);
    }

    @Override
    public void onLoadStart(int requestCode, int requestIndex) {

    }

    @Override
    public void onLoadComplete(int requestCode, int requestIndex) {

    }

    @Override
    public void onNetworkFail(int requestCode, int requestIndex) {
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestCode, int requestIndex, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onLoadSuccess(int requestCode, int requestIndex, CacheResult<NetResult> cacheResult) {
        // A missing data object and an empty code are both reported as a server failure. Otherwise
        // the code fills the field and the cursor moves to its end; for example, a 6-character
        // code puts the selection at 6.
        if (requestCode == REQUEST_DEFAULT_INVITE_CODE) {
            DefaultInviteCodeBean.DataBean bean = ((DefaultInviteCodeBean) cacheResult.getData()).data;
            if (bean == null) {
                ToastUtils.showServerFail(mActivity);
                return;
            }
            String code = bean.code;
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showServerFail(mActivity);
            } else {
                et_invite_code.setText(code);
                et_invite_code.setSelection(code.length());
            }
        } else if (requestCode == REQUEST_WRITE_INVITE_CODE) {
            NetResult netResult = cacheResult.getData();
            // Only code 200 counts as bound. Any other code shows the server's message and keeps
            // the dialog open, so the user can edit the code and send it again.
            if (netResult.code == 200) {
                ToastUtils.show(mActivity, "填写邀请码成功");
                if (mOnWriteSuccessListener != null) {
                    // Called before dismiss, while the dialog is still showing.
                    mOnWriteSuccessListener.onWriteSuccess();
                }
                dismiss();
            } else {
                ToastUtils.show(mActivity, netResult.msg);
            }
        }
    }

    @Override
    public void onLoadFail(int requestCode, int requestIndex, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int requestCode, int requestIndex, ApiException e) {
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestCode, int requestIndex, ApiException e) {
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }

    /**
     * Optional hook for a successful bind; if it stays null, no one is told.
     */
    public interface OnWriteSuccessListener {
        void onWriteSuccess();
    }

    public void setOnWriteSuccessListener(OnWriteSuccessListener listener) {
        mOnWriteSuccessListener = listener;
    }
}
