/*
 * Binds each invited user into the item_inviter_my row. It fills the nickname and intro text and
 * loads the avatar through the shared image loader. The base adapter supplies the row layout and
 * calls convert once for each bound row.
 */
package com.ixdaro.shepherdboy.module.main.adapter;

import android.widget.ImageView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.main.bean.InviteUserListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class InviterAdapter extends BaseQuickAdapter<InviteUserListBean.UserBean, BaseViewHolder> {
    public InviterAdapter() {
        super(R.layout.item_inviter_my);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteUserListBean.UserBean item) {
        helper.setText(R.id.tv_name, item.nickName);
        helper.setText(R.id.tv_desc, item.intro);
        // Rounds only the top corners of the avatar, with a 48dp radius.
        ImageLoaderManager.getInstance().loadRoundRectImage(getContext(), item.avatar, (ImageView) helper.getView(R.id.iv_img), SizeUtils.dp2px(48), 0, CornerType.TOP);
    }
}
