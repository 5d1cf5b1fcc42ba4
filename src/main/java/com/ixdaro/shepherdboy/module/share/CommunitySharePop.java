/*
 * Bottom share sheet that acts on a ShareBean given through setData. It can share the bean as an
 * H5 page to ShareMedia.WEIXIN or WEIXIN_CIRCLE through ShareUtils, or pass its text field to
 * MixUtils.copy. initView binds the four views, and initEventAndData routes their clicks to
 * onClick, which acts and then dismisses. The bean is read only when a button is tapped, so
 * setData only has to run before that tap.
 */
package com.ixdaro.shepherdboy.module.share;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BasePop;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.utils.MixUtils;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class CommunitySharePop extends BasePop {

    private ShareBean mShareBean;

    private LinearLayout ll_container_share_wechat;
    private LinearLayout ll_container_share_wechat_circle;
    private LinearLayout ll_container_copy_link;
    private TextView tv_cancel;

    public CommunitySharePop(Activity context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_community_share;
    }
    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        ll_container_share_wechat = (LinearLayout) findViewById(R.id.ll_container_share_wechat);
        ll_container_share_wechat_circle = (LinearLayout) findViewById(R.id.ll_container_share_wechat_circle);
        ll_container_copy_link = (LinearLayout) findViewById(R.id.ll_container_copy_link);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void initEventAndData() {
        initEvent();
    }

    /**
     * Only stores the reference and shows nothing; a later call replaces the bean used by the next
     * click.
     */
    public void setData(ShareBean shareBean) {
        mShareBean=shareBean;
    }

    private void initEvent() {
        ll_container_share_wechat.setOnClickListener(this);
        ll_container_share_wechat_circle.setOnClickListener(this);
        ll_container_copy_link.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // tv_cancel has no case of its own, so it falls through the switch and the sheet is closed
        // by the dismiss below.
        switch (v.getId()) {

            case R.id.ll_container_share_wechat:// 分享微信
                ShareUtils.shareH5((Activity) mContext, ShareMedia.WEIXIN,mShareBean);
                break;
            case R.id.ll_container_share_wechat_circle:// 分享微信圈
                ShareUtils.shareH5((Activity) mContext, ShareMedia.WEIXIN_CIRCLE,mShareBean);
                break;
            case R.id.ll_container_copy_link:// 复制链接
                // With no bean the method returns before dismiss, so nothing is copied and the
                // sheet stays open.
                if(mShareBean==null)return;
                MixUtils.copy(mContext,mShareBean.text);break;
        }

        dismiss();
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

}
