/*
 * Shows one key-value pair of a system message as a row, with the key and a colon in one view and
 * the value in the other.
 */
package com.ixdaro.shepherdboy.module.user.message.adapter;

import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.user.message.bean.SystemMsgListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SystemMessageItemAdapter extends BaseQuickAdapter<SystemMsgListBean.PairBean, BaseViewHolder> {

    public SystemMessageItemAdapter() {
        super(R.layout.item_system_message_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, SystemMsgListBean.PairBean item) {
        // A full-width colon is appended; a null key shows as "null：", since string concatenation
        // turns null into that text.
        holder.setText(R.id.tv_key, item.key + "：");
        holder.setText(R.id.tv_value, item.val);
    }
}
