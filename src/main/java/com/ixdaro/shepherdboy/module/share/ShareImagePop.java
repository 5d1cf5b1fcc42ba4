/*
 * Bottom popup that builds a share card and lets the user send it as an image or save it.
 * initEventAndData wires the three buttons, creates the NetClient and requests the user's info; a
 * successful reply fills the avatar and nickname. setData then fills the description, picture,
 * goods name, price and caption, and requests the Base64 sun code image. Both replies arrive
 * through the NetCallback methods and are told apart by requestId. On a button tap,
 * ll_container_content is handed to ShareUtils as a bitmap or to SaveViewFile, and the popup then
 * dismisses.
 */
package com.ixdaro.shepherdboy.module.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BasePop;
import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.SaveViewFile;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.user.bean.UserBean;
import com.zchu.rxcache.data.CacheResult;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * 分享给朋友、分享微信图、生成分享图片
 */
public class ShareImagePop extends BasePop implements NetCallback {
    /**
     * Request ids passed to NetClient; onLoadSuccess switches on them to know which bean type
     * getData holds.
     */
    private static final int REQUEST_USER_INFO=1;
    private static final int REQUEST_SHARE_SUN_CODE=2;
    private LinearLayout ll_container_content;
    private ImageView iv_user_avatar;
    private TextView tv_username;
    private TextView tv_desc;
    private ImageView iv_image;
    private TextView tv_goods_name;
    private TextView tv_goods_price;
    private ImageView iv_sun_code;
    private TextView tv_below_sun_code;
    private LinearLayout ll_container_share_wechat;
    private LinearLayout ll_container_share_wechat_circle;
    private LinearLayout ll_container_save;

    /**
     * Created in initEventAndData and reused by setData for the sun code request.
     */
    private NetClient mNetClient;

    public ShareImagePop(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_share_image;
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        ll_container_content = (LinearLayout) findViewById(R.id.ll_container_content);
        iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        iv_sun_code = (ImageView) findViewById(R.id.iv_sun_code);
        tv_below_sun_code = (TextView) findViewById(R.id.tv_below_sun_code);
        ll_container_share_wechat = (LinearLayout) findViewById(R.id.ll_container_share_wechat);
        ll_container_share_wechat_circle = (LinearLayout) findViewById(R.id.ll_container_share_wechat_circle);
        ll_container_save = (LinearLayout) findViewById(R.id.ll_container_save);
    }

    @Override
    protected void initEventAndData() {
        initEvent();

        // This popup is the callback, so every reply and failure for both requests lands in the
        // NetCallback methods below.
        mNetClient=new NetClient(mContext, this);
        mNetClient.requestUserInfo(REQUEST_USER_INFO,1);
    }

    /**
     * initView and initEventAndData must have run first, because this writes to the views and uses
     * mNetClient. Each call fires a fresh sun code request keyed by shareEntry and id, and
     * iv_sun_code changes only when that reply succeeds.
     */
    public void setData(String shareEntry,String id,String desc,String image,String goodsName,double goodsPrice,String belowSunCodeText) {

        mNetClient.requestShareSunCode(REQUEST_SHARE_SUN_CODE,shareEntry,id);

        tv_desc.setText(desc);


        // The picture is loaded with rounded corners of 10dp on every corner.
        ImageLoaderManager.getInstance().loadRoundRectImage(mContext, image
                , iv_image, SizeUtils.dp2px(10), 0, CornerType.ALL);

        // A null or empty name hides the row instead of leaving a blank line.
        if(TextUtils.isEmpty(goodsName)){
            tv_goods_name.setVisibility(View.GONE);
        }else {
            tv_goods_name.setVisibility(View.VISIBLE);
            tv_goods_name.setText(goodsName);
        }

        // Exactly zero hides the price. Any other value, negative included, is shown with Java's
        // default double text, so 12.5 gives ￥12.5 and 12 gives ￥12.0.
        if(goodsPrice==0){
            tv_goods_price.setVisibility(View.GONE);
        }else {
            tv_goods_price.setVisibility(View.VISIBLE);
            tv_goods_price.setText("￥"+goodsPrice);
        }

        tv_below_sun_code.setText(belowSunCodeText);
    }

    private void initEvent() {
        ll_container_share_wechat.setOnClickListener(this);
        ll_container_share_wechat_circle.setOnClickListener(this);
        ll_container_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The bitmap or saved image is taken from ll_container_content when the button is tapped,
        // not when the replies arrive. Each branch dismisses after acting.
        switch (v.getId()) {

            case R.id.ll_container_share_wechat:
                ShareUtils.shareImage((Activity) mContext,ShareMedia.WEIXIN,SaveViewFile.loadBitmapFromView(ll_container_content));
                dismiss();
                break;
            case R.id.ll_container_share_wechat_circle:
                ShareUtils.shareImage((Activity) mContext,ShareMedia.WEIXIN_CIRCLE,SaveViewFile.loadBitmapFromView(ll_container_content));
                dismiss();
                break;
            case R.id.ll_container_save:

                SaveViewFile.saveImageToGallery(mContext,ll_container_content,true);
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

    /**
     * No loading indicator is shown; the start and complete hooks are left empty.
     */
    @Override
    public void onLoadStart(int requestId, int position) {

    }

    /**
     * Failures only show a toast, and the views keep what they held, so a failed sun code request
     * leaves iv_sun_code as it was.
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

        // The cast follows the request id: REQUEST_USER_INFO yields a UserBean and
        // REQUEST_SHARE_SUN_CODE a ShareSunCodeBean.
        switch (requestId){

            case REQUEST_USER_INFO:

                UserBean userBean= (UserBean) cacheResult.getData();
                UserBean.DataBean dataBeanUser=userBean.data;

                // A reply without data shows the server-failure toast and leaves the avatar and
                // nickname unset.
                if (dataBeanUser == null) {
                    ToastUtils.showServerFail(mContext);
                    return;
                }

                ImageLoaderManager.getInstance().loadCircleImage(mContext,dataBeanUser.userAvatar,iv_user_avatar);
                tv_username.setText(dataBeanUser.userNickName);

                break;

            case REQUEST_SHARE_SUN_CODE:

                ShareSunCodeBean shareSunCodeBean= (ShareSunCodeBean) cacheResult.getData();
                ShareSunCodeBean.DataBean dataBeanSunCode=shareSunCodeBean.data;

                if (dataBeanSunCode == null) {
                    ToastUtils.showServerFail(mContext);
                    return;
                }

                // If decoding fails, base64toBitmap returns null and the ImageView is given a null
                // bitmap.
                iv_sun_code.setImageBitmap(base64toBitmap(dataBeanSunCode.qrCode));
                break;

        }
    }

    /**
     * Expects a prefix, a comma, then the Base64 payload, and decodes only the text between the
     * first comma and the next one. For "abc,XYZ" only "XYZ" reaches Base64.decode. A string
     * without a comma, bad Base64, bytes BitmapFactory cannot read, or a null input (its split
     * throws) all end with null, because the catch covers every Throwable.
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
        ToastUtils.show(mContext,exception.msg);
    }

    @Override
    public void onLoadComplete(int requestId, int position) {

    }

    @Override
    public void onServerFail(int requestId, int position, ApiException exception) {
        ToastUtils.showServerFail(mContext);
    }

    /**
     * Unknown errors add the code after a colon, so the message "timeout" with code 500 shows
     * "timeout:500".
     */
    @Override
    public void onUnknownError(int requestId, int position, ApiException exception) {
        ToastUtils.show(mContext,exception.msg+":"+exception.code);
    }

}
