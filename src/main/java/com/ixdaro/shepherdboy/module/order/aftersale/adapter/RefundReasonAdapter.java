/*
 * Binds one refund reason to a row: its title and a check icon. The icon's selected state comes
 * from the item's own selected flag.
 */
package com.ixdaro.shepherdboy.module.order.aftersale.adapter;

import android.widget.ImageView;

import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.aftersale.bean.RefundReasonBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 退款原因Adapter
 */

public class RefundReasonAdapter extends BaseQuickAdapter<RefundReasonBean, BaseViewHolder> {

    public RefundReasonAdapter() {
        super(R.layout.item_refund_reason);
    }

    @Override
    protected void convert(BaseViewHolder helper, RefundReasonBean item) {
        ImageView ivCheck = helper.getView(R.id.iv_check);
        // Selection is stored on the item. If the flag changes, the row has to be rebound before
        // the check icon updates.
        ivCheck.setSelected(item.selected);
        helper.setText(R.id.tv_title, item.title);
    }
}
