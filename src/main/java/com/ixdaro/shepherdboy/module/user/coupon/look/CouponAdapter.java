/*
 * Binds each CouponBean to an item_coupon row. Both settings are fixed for the life of the
 * adapter. mOutsideTabIndex picks normal (0) or group-buy coupon wording and artwork, and mTabType
 * (1 to 3) picks the status styling, so every row in one list is styled the same apart from its
 * text.
 */
package com.ixdaro.shepherdboy.module.user.coupon.look;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.user.coupon.common.CouponBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {

    private int mOutsideTabIndex;
    private int mTabType;

    public CouponAdapter(int outsideTabIndex, int tabType) {
        super(R.layout.item_coupon);
        this.mOutsideTabIndex = outsideTabIndex;
        this.mTabType = tabType;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean item) {

        helper.setText(R.id.item_coupon_name, item.name);
        // Normal coupons show the server's describe text; any other outside index shows a fixed
        // notice ending in max_ratio, so a max_ratio of 30 reads as ...金额的30%.
        helper.setText(R.id.tv_coupon_use_condition, mOutsideTabIndex == 0 ? item.describe : "不与其他优惠共用，最大抵扣 金额不超过商品金额的" + item.max_ratio + "%");

        helper.setText(R.id.tv_coupon_time, item.start_time + "至" + item.end_time);

        FormatUtils.formatPriceFront((TextView) helper.getView(R.id.tv_coupon_amount), item.reduce_money);
        FontUtils.setPriceFont(helper.getView(R.id.tv_coupon_amount));

        LinearLayout ll_container_coupon_amount = helper.getView(R.id.ll_container_coupon_amount);
        TextView tv_use = helper.getView(R.id.tv_use);

        // Tab types other than 1 to 3 change neither the background nor the button text, leaving
        // whatever the layout or a recycled row last set.
        switch (mTabType) {
            case 1:
                //未使用
                ll_container_coupon_amount.setBackgroundResource(mOutsideTabIndex == 0 ? R.drawable.bg_coupon_left_light : R.drawable.bg_spell_group_coupon_left_light);
                tv_use.setBackgroundResource(R.drawable.shape_bg_radious999dp_jianbian_yellow_ffa600_to_ffb802);
                tv_use.setText("立即使用");

                break;
            case 2:
                //已使用
                ll_container_coupon_amount.setBackgroundResource(R.drawable.bg_coupon_left_dark);
                tv_use.setBackgroundResource(R.drawable.shape_bg_radious999dp_gray_cccccc);
                tv_use.setText("已使用");
                break;
            case 3:
                //不可用
                ll_container_coupon_amount.setBackgroundResource(R.drawable.bg_coupon_left_dark);
                tv_use.setBackgroundResource(R.drawable.shape_bg_radious999dp_gray_cccccc);
                tv_use.setText("已过期");
                break;
        }

    }
}
