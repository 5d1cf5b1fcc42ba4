/*
 * Shows a member entry row built from the user's member_show block: a description from show_rmk
 * and an optional button label. A tap anywhere on the row reads the holder's data at that moment
 * and hands the link's skip_type and skip_value to MircoSkipUtils.
 */
package com.ixdaro.shepherdboy.module.member.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.mirco.MircoSkipUtils;
import com.ixdaro.shepherdboy.module.user.bean.UserBean;

/**
  * 描述：右侧会员入口
  */
public class RightMemberEntryHolder extends BaseHolder<UserBean.DataBean> {
    public RightMemberEntryHolder(Context pContext) {
        super(pContext);
    }

    private TextView tv_desc;
    private TextView tv_view;

    @Override
    public View initHolderView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.holder_right_member_entry, null);
        tv_desc = root.findViewById(R.id.tv_desc);
        tv_view = root.findViewById(R.id.tv_view);
        // The listener is set once, but it reads mData when tapped, so it follows the latest data.
        // With no member_show or no link, a tap does nothing.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mData != null && mData.member_show != null && mData.member_show.link != null) {
                    UserBean.LinkBean linkBean = mData.member_show.link;
                    MircoSkipUtils.skip(mContext, linkBean.skip_type, linkBean.skip_value);
                }
            }
        });
        return root;
    }

    @Override
    public void RefreshHolderView(UserBean.DataBean dataBean) {
        //button: 按钮名称
        if (dataBean == null || dataBean.member_show == null || TextUtils.isEmpty(dataBean.member_show.show_rmk)) {
            mHolderView.setVisibility(View.GONE);
            return;
        }
        mHolderView.setVisibility(View.VISIBLE);
        UserBean.MemberShowBean memberShowBean = dataBean.member_show;
        tv_desc.setText(memberShowBean.show_rmk);
        // An empty button label hides only the button view; the description still shows.
        if(TextUtils.isEmpty(memberShowBean.button)){
            tv_view.setVisibility(View.GONE);
        }else{
            tv_view.setVisibility(View.VISIBLE);
            tv_view.setText(memberShowBean.button);
        }
    }
}
