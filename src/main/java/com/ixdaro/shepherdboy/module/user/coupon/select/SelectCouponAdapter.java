/*
 * Binds each CouponBean into one row of a coupon-picking list, and the type given to the
 * constructor decides how every row looks. Type 1 gives a lit, selectable row with a check mark
 * that follows item.selected. Any other type gives a dimmed row with the use label and no
 * selection.
 */
package com.ixdaro.shepherdboy.module.user.coupon.select;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.user.coupon.common.CouponBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SelectCouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {

    /**
     * Fixed at construction and read on every bind, so one adapter instance shows only one style.
     */
    private int mTabType;

    public SelectCouponAdapter(int type) {
        super(R.layout.item_select_coupon);
        mTabType = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean item) {

        helper.setText(R.id.item_coupon_name, item.name);
        // Group-work coupons (is_groupwork_coupon == 1) swap the description for a cap notice
        // built from max_ratio, so a max_ratio of 30 ends the text with "30%".
        helper.setText(R.id.tv_coupon_use_condition, item.is_groupwork_coupon == 1 ? "不与其他优惠共用，最大抵扣 金额不超过商品金额的" + item.max_ratio + "%" : item.describe);
        helper.setText(R.id.tv_coupon_time, "数量：" + item.total);

        TextView tvAmount = helper.getView(R.id.tv_coupon_amount);
        // Group-work coupons show money and the others show reduce_money; the price font is
        // applied after formatting.
        FormatUtils.formatPriceFront(tvAmount, item.is_groupwork_coupon == 1 ? item.money : item.reduce_money);
        FontUtils.setPriceFont(helper.getView(R.id.tv_coupon_amount));

        LinearLayout containerView = helper.getView(R.id.ll_container_coupon_amount);
        ImageView ivSelect = helper.getView(R.id.iv_select);
        TextView tvUse = helper.getView(R.id.tv_use);

        // type 1 lists usable coupons, which can be selected
        if (mTabType == 1) {
            containerView.setBackgroundResource(item.is_groupwork_coupon == 1 ? R.drawable.bg_spell_group_coupon_left_light : R.drawable.bg_coupon_left_light);
            ivSelect.setVisibility(View.VISIBLE);
            tvUse.setVisibility(View.GONE);
            // Set on every bind because rows are recycled, so a reused view drops the check of the
            // coupon it showed before.
            ivSelect.setSelected(item.selected);
        } else {
            containerView.setBackgroundResource(R.drawable.bg_coupon_left_dark);
            ivSelect.setVisibility(View.GONE);
            tvUse.setVisibility(View.VISIBLE);
        }
    }
}
