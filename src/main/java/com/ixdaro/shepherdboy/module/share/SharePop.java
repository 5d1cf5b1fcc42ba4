/*
 * First step of sharing: a bottom sheet with a direct WEIXIN share, a make-card option and cancel.
 * setData saves all card fields and asks the server for share info. The reply's ShareBean is kept
 * in mShareBean, and at tap time its type decides between a mini-program share and an H5 share.
 * Make card closes this sheet and opens a ShareImagePop, created on first use and filled with the
 * saved fields. initEventAndData must run before setData, since setData uses mNetClient.
 */
package com.ixdaro.shepherdboy.module.share;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BasePop;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.zchu.rxcache.data.CacheResult;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * 分享
 */
public class SharePop extends BasePop implements NetCallback {

    /**
     * The only request id this popup sends; onLoadSuccess matches on it.
     */
    private static final int REQUEST_SHARE_INFO=1;
    /**
     * Null until the share-info reply succeeds; a reply without data sets it back to null.
     */
    private ShareBean mShareBean;

    private LinearLayout ll_container_share_wechat;
    private LinearLayout ll_container_make_card;
    private TextView tv_cancel;

    /**
     * Saved by setData only so they can be handed to ShareImagePop when a card is made.
     */
    private String mShareEntry="";
    private String mId="";
    private String mDesc;
    private String mImageUrl;
    private String mGoodsName;
    private double mGoodsPrice;
    private String mBelowSunCodeText;
    /**
     * Created on the first card request and reused afterwards; each reuse gets setData again.
     */
    private ShareImagePop mShareImagePop;
    private NetClient mNetClient;

    public SharePop(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_share;
    }
    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        ll_container_share_wechat = (LinearLayout) findViewById(R.id.ll_container_share_wechat);
        ll_container_make_card = (LinearLayout) findViewById(R.id.ll_container_make_card);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void initEventAndData() {
        initEvent();

        mNetClient=new NetClient(mContext, this);
    }

    public void setData(String shareEntry, String id, String desc, String image, String goodsName,
                        double goodsPrice, String belowSunCodeText) {
        mShareEntry=shareEntry;
        mId=id;
        mDesc=desc;
        mImageUrl=image;
        mGoodsName=goodsName;
        mGoodsPrice=goodsPrice;
        mBelowSunCodeText=belowSunCodeText;


        // Only share info is requested here; the card's sun code is requested later by
        // ShareImagePop.setData.
        mNetClient.requestShareInfo(REQUEST_SHARE_INFO,shareEntry,id);
    }

    private void initEvent() {
        ll_container_share_wechat.setOnClickListener(this);
        ll_container_make_card.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_container_share_wechat:

                // Until share info has loaded, the tap does nothing and the sheet stays open.
                if(mShareBean==null)return;

                // type 1 shares a mini program and type 2 an H5 page; any other value shares
                // nothing but still dismisses.
                switch (mShareBean.type){

                    case 1://小程序
                        ShareUtils.shareMini((Activity) mContext,ShareMedia.WEIXIN,mShareBean);
                        break;
                    case 2://h5
                        ShareUtils.shareH5((Activity) mContext,ShareMedia.WEIXIN,mShareBean);
                        break;
                }

                dismiss();
                break;

            case R.id.ll_container_make_card:
                // This sheet is dismissed before the card popup is shown.
                dismiss();
                showShareImagePop();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    private void showShareImagePop() {
        if(mShareImagePop==null) {
            mShareImagePop = new ShareImagePop((Activity) mContext);
        }
        // Passes the values from the most recent setData, so the card's sun code request uses the
        // same mShareEntry and mId as the share-info request.
        mShareImagePop.setData(mShareEntry,mId,mDesc,mImageUrl,mGoodsName,mGoodsPrice,mBelowSunCodeText);
        mShareImagePop.showPopupWindow();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(
                TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(
                TranslationConfig.TO_BOTTOM).toDismiss();
    }

    @Override
    public void onLoadStart(int requestId, int position) {

    }

    /**
     * Failures only show a toast and leave mShareBean as it was, so the share button keeps its
     * earlier behaviour or stays inert.
     */
    @Override
    public void onNetworkFail(int requestId, int position) {
        ToastUtils.showNetFail(mContext);
    }

    @Override
    public void onConnectFail(int requestId, int position, ApiException exception) {
        ToastUtils.show(mContext,exception.msg);
    }

    @Override
    public void onLoadSuccess(int requestId, int position, CacheResult<NetResult> cacheResult) {
        switch (requestId){
            case REQUEST_SHARE_INFO:
                ShareInfoBean shareInfoBean= (ShareInfoBean) cacheResult.getData();
                // Assigned before the null check, so a reply without data clears a bean that
                // loaded earlier.
                mShareBean=shareInfoBean.data;

                if (mShareBean == null) {
                    ToastUtils.showServerFail(mContext);
                    return;
                }
                break;
        }
    }

    @Override
    public void onLoadFail(int requestId, int position, ApiException exception) {
        ToastUtils.show(mContext,exception.msg);
    }

    @Override
    public void onLoadComplete(int requestId, int position) {

    }

    @Override
    public void onServerFail(int requestId, int position, ApiException exception) {
        ToastUtils.showServerFail(mContext);
    }

    @Override
    public void onUnknownError(int requestId, int position, ApiException exception) {
        ToastUtils.show(mContext,exception.msg+":"+exception.code);
    }
}
