/*
 * Builds a small view that shows the user's fan-growth text from the user data block.
 * initHolderView inflates the layout and finds the description view, which RefreshHolderView then
 * fills or hides.
 */
package com.ixdaro.shepherdboy.module.member.home.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.widget.HProgressBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.user.bean.UserBean;

/**
  * 描述：涨粉进度
  */
public class FansUpgradeProgressHolder extends BaseHolder<UserBean.DataBean> {

    public FansUpgradeProgressHolder(Context pContext) {
        super(pContext);
    }

    private HProgressBar hprogressBar;
    private TextView tv_progress_right;
    private TextView tv_progress_left;
    private TextView tv_desc;

    @Override
    public View initHolderView() {
        @SuppressLint("InflateParams")
        View root = LayoutInflater.from(mContext).inflate(R.layout.holder_fans_upgrade_progress, null);
        // RefreshHolderView writes only to this view, so it must be found before any refresh.
        tv_desc = (TextView) root.findViewById(R.id.tv_desc);
        return root;
    }

    @Override
    public void RefreshHolderView(UserBean.DataBean dataBean) {
        // A missing block, a missing member_show or a show flag of 0 all hide the whole holder
        // view, while any other show value makes it visible with show_text as the description.
        if (dataBean == null || dataBean.member_show == null || dataBean.member_show.show == 0) {
            mHolderView.setVisibility(View.GONE);
            return;
        }
        mHolderView.setVisibility(View.VISIBLE);
        UserBean.MemberShowBean memberShow = dataBean.member_show;
        tv_desc.setText(memberShow.show_text);
    }
}
