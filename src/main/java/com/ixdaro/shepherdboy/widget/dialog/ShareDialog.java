/*
 * Dialog that requests the invite QR code as soon as its events are wired, shows it, and shares it
 * as an image to WeChat chat or Moments through ShareUtils. The answer arrives in onLoadSuccess,
 * which decodes the base64 image into mQRCodeBitmap. The share buttons check that bitmap first, so
 * a tap before loading ends gets only a toast. After a share is handed off, the listener is told
 * and the dialog closes. Load failures only show a toast.
 */
package com.ixdaro.shepherdboy.widget.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseDialog;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ConvertUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.share.ShareMedia;
import com.ixdaro.shepherdboy.module.share.ShareUtils;
import com.ixdaro.shepherdboy.module.user.InviteQRCodeBean;
import com.zchu.rxcache.data.CacheResult;

/**
 * "分享给朋友" task: shows the user's invite QR code and shares it to WeChat friends or Moments.
 */
public class ShareDialog extends BaseDialog implements NetCallback {
    /**
     * Matched in onLoadSuccess. It is the only request this dialog sends.
     */
    private static final int REQUEST_INVITE_QR_CODE = 1;

    private ImageView iv_close, iv_qrcode;
    private TextView tv_share_wechat, tv_share_circle;

    /**
     * Null until onLoadSuccess decodes an image, and it stays null when decoding gives nothing.
     * doShare treats null as not loaded.
     */
    private Bitmap mQRCodeBitmap;

    private OnWriteSuccessListener mOnWriteSuccessListener;

    private NetClient mNetClient;

    public ShareDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void initView() {
        iv_close = findViewById(R.id.iv_close);
        iv_qrcode = findViewById(R.id.iv_qrcode);
        tv_share_wechat = findViewById(R.id.tv_share_wechat);
        tv_share_circle = findViewById(R.id.tv_share_circle);
    }

    @Override
    protected void initEventAndData() {
        iv_close.setOnClickListener(this);
        tv_share_wechat.setOnClickListener(this);
        tv_share_circle.setOnClickListener(this);
        mNetClient = new NetClient(mActivity, this);
        // Runs every time initEventAndData runs, so each setup of the dialog fetches the code
        // afresh.
        mNetClient.requestInviteQRCode(REQUEST_INVITE_QR_CODE);
    }

    @Override
    protected int getMinusWidth() {
        // Returns 52dp in pixels for BaseDialog, as BindAccDialog does.
        return SizeUtils.dp2px(52);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_share_wechat:
                doShare(ShareMedia.WEIXIN);
                break;
            case R.id.tv_share_circle:
                doShare(ShareMedia.WEIXIN_CIRCLE);
                break;
            default:
                break;
        }
    }

    private void doShare(ShareMedia shareMedia) {
        // Guards taps made before the request answers or after it failed. The dialog stays open so
        // the user can try again.
        if (mQRCodeBitmap == null) {
            ToastUtils.show(mActivity, "邀请码加载中，请稍后");
            return;
        }
        // The listener below is called as soon as shareImage returns, without waiting for any
        // result from the share target.
        ShareUtils.shareImage(mActivity, shareMedia, mQRCodeBitmap);
        if (mOnWriteSuccessListener != null) {
            mOnWriteSuccessListener.onWriteSuccess();
        }
        // Closes after the listener, whichever of the two share buttons was used.
        dismiss();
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
        if (requestCode == REQUEST_INVITE_QR_CODE) {
            // The cast needs NetClient to parse this request's response as InviteQRCodeBean.
            InviteQRCodeBean.DataBean bean = ((InviteQRCodeBean) cacheResult.getData()).data;
            // A missing data block and a decode that yields null both end up as null and are
            // handled together below.
            mQRCodeBitmap = bean == null ? null : ConvertUtils.base64toBitmap(bean.qrcode);
            if (mQRCodeBitmap == null) {
                // Treated as a server failure. iv_qrcode keeps whatever it showed before, and
                // sharing stays blocked.
                ToastUtils.showServerFail(mActivity);
                return;
            }
            // Set only after the null check, so the view never gets a null bitmap from this path.
            iv_qrcode.setImageBitmap(mQRCodeBitmap);
        }
    }

    @Override
    public void onLoadFail(int requestCode, int requestIndex, ApiException e) {
        // Shows the server's message. No bitmap is set, so the share buttons keep showing the
        // loading toast.
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int requestCode, int requestIndex, ApiException e) {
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
