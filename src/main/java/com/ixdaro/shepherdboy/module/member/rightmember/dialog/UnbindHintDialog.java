/*
 * A confirmation dialog for unbinding an account point, with an unbind button and a cancel button.
 * Unbind sends a request through a NetClient that reports back to this dialog, because the dialog
 * is its callback. On success the dialog closes and shows a toast. Each failure callback shows a
 * toast and leaves the dialog open.
 */
package com.ixdaro.shepherdboy.module.member.rightmember.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseDialog;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.zchu.rxcache.data.CacheResult;

public class UnbindHintDialog extends BaseDialog implements NetCallback {
    /**
     * Request id handed to NetClient. The callbacks never check it, since this dialog sends only
     * this one request.
     */
    private static final int REQUEST_UNBIND_ORIGINAL_ACC_POINT = 1;

    private TextView tv_content;
    private TextView tv_unbind;
    private TextView tv_cancel;
    private NetClient mNetClient;

    public UnbindHintDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_unbind_hint;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        // Touching outside does not close the dialog, so the user must press unbind or cancel.
        return false;
    }

    @Override
    protected void initView() {
        tv_content = findViewById(R.id.tv_content);
        tv_unbind = findViewById(R.id.tv_unbind);
        tv_cancel = findViewById(R.id.tv_cancel);
    }

    @Override
    protected void initEventAndData() {
        tv_unbind.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        // The dialog passes itself as the callback, so the NetClient results arrive in the on...
        // methods below.
        mNetClient = new NetClient(mActivity, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_unbind:
                // The dialog stays open while the request runs and closes only in onLoadSuccess.
                mNetClient.requestUnbindOriginalAccPoint(REQUEST_UNBIND_ORIGINAL_ACC_POINT);
                break;
            case R.id.tv_cancel:
                this.dismiss();
                break;
        }
    }

    @Override
    public void onLoadStart(int requestId, int loadType) {

    }

    @Override
    public void onLoadComplete(int requestId, int loadType) {

    }

    @Override
    public void onNetworkFail(int requestId, int loadType) {
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestId, int loadType, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onLoadSuccess(int requestId, int loadType, CacheResult<NetResult> cacheResult) {
        // Only the success path dismisses the dialog, so after a failure the user can retry or
        // cancel.
        this.dismiss();
        ToastUtils.show(mActivity, "解绑成功");
    }

    @Override
    public void onLoadFail(int requestId, int loadType, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int requestId, int loadType, ApiException e) {
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestId, int loadType, ApiException e) {
        // Unknown errors show the message followed by a colon and the error code.
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }
}
