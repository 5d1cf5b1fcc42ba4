/*
 * Dialog that shows the user's invite card: avatar, nickname, invite code and a QR-style image.
 * Opening it fires a user-info request and a share-code request at the same time. Their responses
 * may arrive in either order, and each fills its own views in onLoadSuccess, routed by request
 * code. A null payload in a response shows a server-failure toast and leaves that response's views
 * unfilled. Save captures the content container as an image into the gallery and closes the
 * dialog.
 */
package com.ixdaro.shepherdboy.module.member.rightmember.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseDialog;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ConvertUtils;
import com.ixdaro.baselibrary.utils.SaveViewFile;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.share.ShareSunCodeBean;
import com.ixdaro.shepherdboy.module.user.InviteQRCodeBean;
import com.ixdaro.shepherdboy.module.user.bean.UserBean;
import com.zchu.rxcache.data.CacheResult;

public class InviteCodeDialog extends BaseDialog implements NetCallback {

    /**
     * Request codes 1, 2 and 3 in turn, used in onLoadSuccess to pick the response type to cast
     * to.
     */
    private static final int REQUEST_USER_INFO = 1;
    private static final int REQUEST_INVITE_QRCODE = REQUEST_USER_INFO + 1;
    private static final int REQUEST_SHARE_SUN_CODE = REQUEST_INVITE_QRCODE + 1;

    private RelativeLayout rl_container_content;
    private ImageView iv_user_avatar;
    private TextView tv_user_name;
    private ImageView iv_sun_code;
    private TextView tv_invite_code;
    private TextView tv_save;
    private ImageView iv_close;

    private NetClient mNetClient;

    public InviteCodeDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_invite_code;
    }

    @Override
    protected void initView() {
        rl_container_content = (RelativeLayout) findViewById(R.id.rl_container_content);
        iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        iv_sun_code = (ImageView) findViewById(R.id.iv_sun_code);
        tv_invite_code = (TextView) findViewById(R.id.tv_invite_code);
        tv_save = (TextView) findViewById(R.id.tv_save);
        iv_close = (ImageView) findViewById(R.id.iv_close);
    }

    /**
     * Listeners are set before the requests go out. Both requests are sent together without
     * waiting for each other.
     */
    @Override
    protected void initEventAndData() {
        tv_save.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        mNetClient = new NetClient(mActivity, this);
        mNetClient.requestUserInfo(REQUEST_USER_INFO, 1);
        mNetClient.requestShareSunCode(REQUEST_SHARE_SUN_CODE, Constant.ShareEntry.SHARE_ENTRY_QRCODE_ACTIVITY, "");
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    /**
     * Handed to BaseDialog as a pixel amount; 40dp depends on screen density, e.g. 120 px at
     * density 3.0.
     */
    @Override
    protected int getMinusWidth() {
        return SizeUtils.dp2px(40.0F);
    }

    /**
     * Save captures rl_container_content as it looks at that moment, so parts whose responses have
     * not arrived yet are captured unfilled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                SaveViewFile.saveImageToGallery(mActivity, rl_container_content, true);
                dismiss();
                break;
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Any decode error is caught and logged, and null is returned. BitmapFactory also returns null
     * when the bytes are not a decodable image. Passing null to setImageBitmap clears the image
     * view.
     */
    private Bitmap base64toBitmap(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bm;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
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

    @Override
    public void onConnectFail(int requestCode, int loadType, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    /**
     * Each branch checks its payload for null first; on null it shows the server-failure toast and
     * returns, so no other view is touched for that response.
     */
    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> result) {
        switch (requestCode) {
            case REQUEST_USER_INFO:
                UserBean.DataBean dataBean = ((UserBean) result.getData()).data;
                if (dataBean == null) {
                    ToastUtils.showServerFail(mActivity);
                    return;
                }
                // Loaded as a circular image through the shared image loader.
                ImageLoaderManager.getInstance().loadCircleImage(mActivity, dataBean.userAvatar, iv_user_avatar);
                tv_user_name.setText(dataBean.userNickName);
                // The code is shown after the fixed "邀请码：" prefix.
                tv_invite_code.setText("邀请码：" + dataBean.invite_code);
                break;
            case REQUEST_INVITE_QRCODE:
                InviteQRCodeBean.DataBean qrCodeData = ((InviteQRCodeBean) result.getData()).data;
                if (qrCodeData == null) {
                    ToastUtils.showServerFail(mActivity);
                    return;
                }
                iv_sun_code.setImageBitmap(base64toBitmap(qrCodeData.qrcode));
                break;
            case REQUEST_SHARE_SUN_CODE:
                ShareSunCodeBean.DataBean sunCodeData = ((ShareSunCodeBean) result.getData()).data;
                if (sunCodeData == null) {
                    ToastUtils.showServerFail(mActivity);
                    return;
                }
                // This branch decodes with ConvertUtils, not this class's own base64toBitmap, and
                // fills the same image view.
                iv_sun_code.setImageBitmap(ConvertUtils.base64toBitmap(sunCodeData.qrCode));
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

    @Override
    public void onUnknownError(int requestCode, int loadType, ApiException e) {
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }
}
