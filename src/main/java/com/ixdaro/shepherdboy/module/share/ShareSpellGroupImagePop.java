/*
 * Bottom popup with a blurred background that shows a card panel of picture, text views, a
 * horizontal avatar row and a sun code image. It lets the user share the panel as an image to
 * WEIXIN or WEIXIN_CIRCLE, or save it. initEventAndData wires the three buttons, sets up the
 * avatar row and requests user info through NetClient. Replies come back through the NetCallback
 * methods and are matched by requestId; the sun code branch decodes a Base64 image into
 * iv_sun_code. onDestroy stops mTimer if one is set.
 */
package com.ixdaro.shepherdboy.module.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BasePop;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.SaveViewFile;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.user.bean.UserBean;
import com.zchu.rxcache.data.CacheResult;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * 分享图片-拼团
 */
public class ShareSpellGroupImagePop extends BasePop implements NetCallback {
    /**
     * Request ids for NetClient; onLoadSuccess handles the first two and casts getData according
     * to them.
     */
    private static final int REQUEST_USER_INFO = 1;
    private static final int REQUEST_SHARE_SUN_CODE = 2;
    private static final int REQUEST_SPELL_GROUP_DETAIL = 3;
    private LinearLayout ll_container_content;
    private ImageView iv_image;
    private TextView tv_goods_name;
    private TextView tv_goods_price;
    private TextView tv_lack_person_num;
    private TextView tv_count_down_time;
    private ImageView iv_sun_code;
    private TextView tv_below_sun_code;
    private LinearLayout ll_container_share_wechat;
    private LinearLayout ll_container_share_wechat_circle;
    private LinearLayout ll_container_save;

    private NetClient mNetClient;

    /**
     * Both constructors turn on the blurred backdrop; the second also passes a Dialog through to
     * BasePop.
     */
    public ShareSpellGroupImagePop(Activity context) {
        super(context);
        setBlurBackgroundEnable(true);
    }

    public ShareSpellGroupImagePop(Activity context, Dialog dialog) {
        super(context, dialog);
        setBlurBackgroundEnable(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_share_spell_group_image;
    }

    private RecyclerView rv_user_avatar;

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        ll_container_content = (LinearLayout) findViewById(R.id.ll_container_content);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        rv_user_avatar = (RecyclerView) findViewById(R.id.rv_user_avatar);
        tv_lack_person_num = (TextView) findViewById(R.id.tv_lack_person_num);
        tv_count_down_time = (TextView) findViewById(R.id.tv_count_down_time);
        iv_sun_code = (ImageView) findViewById(R.id.iv_sun_code);
        tv_below_sun_code = (TextView) findViewById(R.id.tv_below_sun_code);
        ll_container_share_wechat = (LinearLayout) findViewById(R.id.ll_container_share_wechat);
        ll_container_share_wechat_circle = (LinearLayout) findViewById(R.id.ll_container_share_wechat_circle);
        ll_container_save = (LinearLayout) findViewById(R.id.ll_container_save);
    }

    @Override
    protected void initEventAndData() {
        initEvent();
        // Must follow initView, since it configures rv_user_avatar, which initView binds.
        initRecyclerView();

        mNetClient = new NetClient(mContext, this);
        mNetClient.requestUserInfo(REQUEST_USER_INFO, 1);
    }

    private void initEvent() {
        ll_container_share_wechat.setOnClickListener(this);
        ll_container_share_wechat_circle.setOnClickListener(this);
        ll_container_save.setOnClickListener(this);
    }

    private void initRecyclerView() {
        // Horizontal and not reversed; nested scrolling is off so the row does not join a parent's
        // nested scroll.
        rv_user_avatar.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rv_user_avatar.setNestedScrollingEnabled(false);

    }

    public void setData(String id) {
    }


    /**
     * Same three actions as ShareImagePop. Both share buttons pass a bitmap taken from
     * ll_container_content at tap time, save hands that panel to saveImageToGallery, and every
     * branch dismisses afterwards.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_container_share_wechat:
                ShareUtils.shareImage((Activity) mContext, ShareMedia.WEIXIN, SaveViewFile.loadBitmapFromView(ll_container_content));
                dismiss();
                break;
            case R.id.ll_container_share_wechat_circle:
                ShareUtils.shareImage((Activity) mContext, ShareMedia.WEIXIN_CIRCLE, SaveViewFile.loadBitmapFromView(ll_container_content));
                dismiss();
                break;
            case R.id.ll_container_save:

                SaveViewFile.saveImageToGallery(mContext, ll_container_content, true);
                dismiss();
                break;
        }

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
     * Failures only show a toast; no view is reset.
     */
    @Override
    public void onNetworkFail(int requestId, int position) {
        ToastUtils.showNetFail(mContext);
    }

    @Override
    public void onConnectFail(int requestId, int position, ApiException exception) {
        ToastUtils.show(mContext, exception.msg);
    }

    @Override
    public void onLoadSuccess(int requestId, int position, CacheResult<NetResult> cacheResult) {

        switch (requestId) {

            case REQUEST_USER_INFO:

                UserBean userBean = (UserBean) cacheResult.getData();
                UserBean.DataBean dataBeanUser = userBean.data;

                // Only the presence of data is checked: a missing one shows the server-failure
                // toast, and a present one changes no view.
                if (dataBeanUser == null) {
                    ToastUtils.showServerFail(mContext);
                    return;
                }


                break;

            case REQUEST_SHARE_SUN_CODE:

                ShareSunCodeBean shareSunCodeBean = (ShareSunCodeBean) cacheResult.getData();
                ShareSunCodeBean.DataBean dataBeanSunCode = shareSunCodeBean.data;

                // A reply without data shows the server-failure toast and leaves iv_sun_code
                // unchanged.
                if (dataBeanSunCode == null) {
                    ToastUtils.showServerFail(mContext);
                    return;
                }

                iv_sun_code.setImageBitmap(base64toBitmap(dataBeanSunCode.qrCode));
                break;

        }
    }

    /**
     * Cancelled and cleared in onDestroy.
     */
    private CountDownTimer mTimer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Same decoding as ShareImagePop: the text after the first comma, up to any next comma, is
     * Base64-decoded. Any failure, including a missing comma or null input, returns null.
     */
    private Bitmap base64toBitmap(String base64String) {
        Bitmap bmp = null;
        try {
            byte[] bytes = Base64.decode(base64String.split(",")[1], Base64.DEFAULT);
            bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bmp;
    }

    @Override
    public void onLoadFail(int requestId, int position, ApiException exception) {
        ToastUtils.show(mContext, exception.msg);
    }

    @Override
    public void onLoadComplete(int requestId, int position) {

    }

    @Override
    public void onServerFail(int requestId, int position, ApiException exception) {
        ToastUtils.showServerFail(mContext);
    }

    /**
     * Shows the message and code joined by a colon, for example "timeout:500".
     */
    @Override
    public void onUnknownError(int requestId, int position, ApiException exception) {
        ToastUtils.show(mContext, exception.msg + ":" + exception.code);
    }

}
