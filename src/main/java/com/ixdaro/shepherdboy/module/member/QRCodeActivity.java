/*
 * Builds a profile card screen. On setup it fires a user-info request and a share-code request
 * through one NetClient, and this activity is the callback for both. onLoadSuccess tells the
 * replies apart by request id. It fills the avatar, nickname and invite-code line from the
 * user-info reply and the QR image from the share-code reply. The share and save actions capture
 * the whole fl_container_content view at click time, so any field whose reply has not arrived yet
 * is blank in the image.
 */
package com.ixdaro.shepherdboy.module.member;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ConvertUtils;
import com.ixdaro.baselibrary.utils.SaveViewFile;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.share.ShareMedia;
import com.ixdaro.shepherdboy.module.share.ShareSunCodeBean;
import com.ixdaro.shepherdboy.module.share.ShareUtils;
import com.ixdaro.shepherdboy.module.user.InviteQRCodeBean;
import com.ixdaro.shepherdboy.module.user.bean.UserBean;
import com.umeng.socialize.UMShareAPI;
import com.zchu.rxcache.data.CacheResult;

public class QRCodeActivity extends BaseActivity implements NetCallback {

    /**
     * Request ids are passed to NetClient and come back as requestType, so onLoadSuccess can pick
     * the bean type to cast the result to; each id must be distinct.
     */
    private static final int REQUEST_USER_INFO = 1;
    private static final int REQUEST_INVITE_QRCODE = 2;
    private static final int REQUEST_SHARE_SUN_CODE = 3;

    /**
     * Created in initEventAndData, so it is null until that runs.
     */
    private NetClient mNetClient;

    /**
     * Root of the card. Sharing and saving both capture this view as a bitmap, so everything
     * inside it ends up in the image.
     */
    private FrameLayout fl_container_content;

    private ImageView iv_user_avatar;

    private TextView tv_username;

    private ImageView iv_qrcode;

    private TextView tv_invite_code;

    private TextView tv_save;
    private LinearLayout ll_container_share_wechat;
    private LinearLayout ll_container_share_wechat_circle;
    private LinearLayout ll_container_save;

    /**
     * Launches the screen with no extras; everything it shows is fetched after it starts.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, QRCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initCommonTitleBar(View view) {
        super.initCommonTitleBar(view);
        if (view instanceof DefaultTitleBar) {
            ((DefaultTitleBar) view).setTitleText("我的二维码");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected void initView() {
        fl_container_content = findViewById(R.id.fl_container_content);
        iv_user_avatar = findViewById(R.id.iv_user_avatar);
        tv_username = findViewById(R.id.tv_username);
        iv_qrcode = findViewById(R.id.iv_qrcode);
        tv_invite_code = findViewById(R.id.tv_invite_code);
        tv_save = findViewById(R.id.tv_save);
        ll_container_share_wechat = findViewById(R.id.ll_container_share_wechat);
        ll_container_share_wechat_circle = findViewById(R.id.ll_container_share_wechat_circle);
        ll_container_save = findViewById(R.id.ll_container_save);
    }

    @Override
    protected void initEventAndData() {
        initEvent();

        // Listeners are wired before the requests go out. The client is bound to this activity, so
        // every reply comes back through the NetCallback methods below.
        mNetClient = new NetClient(mActivity, this);
        mNetClient.requestUserInfo(REQUEST_USER_INFO, 8);
        // Its reply supplies the QR image shown in iv_qrcode.
        mNetClient.requestShareSunCode(REQUEST_SHARE_SUN_CODE, Constant.ShareEntry.SHARE_ENTRY_QRCODE_ACTIVITY, "");
    }

    /**
     * Registers this activity on the four views whose ids processClick switches on;
     * ll_container_save and tv_save lead to the same save action.
     */
    private void initEvent() {
        ll_container_share_wechat.setOnClickListener(this);
        ll_container_share_wechat_circle.setOnClickListener(this);
        ll_container_save.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    protected void processClick(View v) {
        // Any id not listed falls through the switch and does nothing.
        switch (v.getId()){
            case R.id.ll_container_share_wechat:
                ShareUtils.shareImage(mActivity, ShareMedia.WEIXIN, SaveViewFile.loadBitmapFromView(fl_container_content));
                break;
            case R.id.ll_container_share_wechat_circle:
                ShareUtils.shareImage(mActivity, ShareMedia.WEIXIN_CIRCLE, SaveViewFile.loadBitmapFromView(fl_container_content));
                break;
            case R.id.ll_container_save:
            case R.id.tv_save:
                SaveViewFile.saveImageToGallery(mActivity, fl_container_content, true);
                break;
        }
    }

    /**
     * The failure callbacks only show a toast. Nothing is retried, and the views keep whatever
     * they already showed.
     */
    @Override
    public void onNetworkFail(int requestType, int failReason) {
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestType, int failReason, ApiException exception) {
        ToastUtils.show(mActivity, exception.msg);
    }

    @Override
    public void onLoadStart(int requestType, int cachePolicy) {

    }

    /**
     * Each branch casts result.getData() to the bean type that matches the request id, so pairing
     * an id with the wrong bean would throw ClassCastException. A null data field is reported as a
     * server failure and leaves the views untouched.
     */
    @Override
    public void onLoadSuccess(int requestType, int cachePolicy, CacheResult<NetResult> result) {
        switch (requestType) {
            case REQUEST_INVITE_QRCODE:
                InviteQRCodeBean.DataBean data = ((InviteQRCodeBean)result.getData()).data;
                if (data == null) {
                    ToastUtils.showServerFail(mActivity);
                } else {
                    iv_qrcode.setImageBitmap(base64toBitmap(data.qrcode));
                }
                break;
            case REQUEST_USER_INFO:
                UserBean.DataBean dataBean = ((UserBean)result.getData()).data;
                if (dataBean == null) {
                    ToastUtils.showServerFail(mActivity);
                } else {
                    // The avatar is loaded as a circle. The nickname and invite code are plain
                    // text, and the code gets a fixed label prefix.
                    ImageLoaderManager.getInstance().loadCircleImage(mActivity, dataBean.userAvatar, iv_user_avatar);
                    tv_username.setText(dataBean.userNickName);
                    tv_invite_code.setText("邀请码：" + dataBean.invite_code);
                }
                break;
            case REQUEST_SHARE_SUN_CODE:
                ShareSunCodeBean.DataBean data1 = ((ShareSunCodeBean)result.getData()).data;
                if (data1 == null) {
                    ToastUtils.showServerFail(mActivity);
                } else {
                    // The qrCode field carries the image as Base64 text, which is decoded here
                    // into the bitmap shown in iv_qrcode.
                    iv_qrcode.setImageBitmap(ConvertUtils.base64toBitmap(data1.qrCode));
                }
                break;
        }
    }

    @Override
    public void onLoadFail(int requestType, int cachePolicy, ApiException exception) {
        ToastUtils.show(mActivity, exception.msg);
    }

    @Override
    public void onLoadComplete(int requestType, int cachePolicy) {

    }

    @Override
    public void onServerFail(int requestType, int cachePolicy, ApiException exception) {
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestType, int cachePolicy, ApiException exception) {
        // Shows the message and the error code joined by a colon.
        ToastUtils.show(mActivity, exception.msg + ":" + exception.code);
    }

    /**
     * Decodes with Base64.DEFAULT flags, then turns the bytes into a Bitmap. Any throwable, such
     * as malformed Base64, is printed and yields null. decodeByteArray also returns null for bytes
     * that are not an image.
     */
    private Bitmap base64toBitmap(String base64) {
        try {
            byte[] decoded = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decoded , 0, decoded .length);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance tied to this activity after the base teardown.
        UMShareAPI.get(this).release();
    }
}
