package com.ixdaro.shepherdboy.module.user.coupon.receive;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.user.coupon.common.CouponBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Binds one CouponBean into an item_store_coupon tile, showing the amount and use condition,
 * picking a light or dark background and the button label from status. It also sets each tile's
 * side margins by its position.
 */
public class StoreCouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {
    public StoreCouponAdapter() {
        super(R.layout.item_store_coupon);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean item) {
        // The amount text is formatted by FormatUtils.formatPriceFront; any status other than 1
        // gets the dark background and the 已领取 label.
        FormatUtils.formatPriceFront((TextView) helper.getView(R.id.tv_coupon_amount), item.reduce_money);
        helper.setText(R.id.tv_coupon_use_condition, item.describe);

        //0已使用  1可使用
        helper.itemView.setBackgroundResource(item.status == 1 ? R.drawable.bg_store_coupon_light :
                R.drawable.bg_store_coupon_dark);

        helper.setText(R.id.tv_receive, item.status == 1 ? "立即领取" : "已领取");

        //设置item的margin值
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        int layoutPosition = helper.getLayoutPosition();
        // The first tile gets 10 dp on both sides and every later tile only 10 dp on the right, so
        // all gaps and both ends are 10 dp. For example, tiles 0, 1 and 2 have left margins of 10,
        // 0 and 0 and right margins of 10, 10 and 10. The else branch resets leftMargin to 0,
        // which matters when a recycled view that was first at position 0 is bound to a later
        // position.
        if (layoutPosition == 0) {
            layoutParams.leftMargin = SizeUtils.dp2px(10);
            layoutParams.rightMargin = SizeUtils.dp2px(10);
        } else {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = SizeUtils.dp2px(10);
        }
    }
}
