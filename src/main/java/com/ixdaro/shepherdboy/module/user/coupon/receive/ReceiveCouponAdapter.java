/*
 * Binds one CouponBean into an item_receive_coupon row: amount, name, use condition and validity
 * period as text, with backgrounds and button label chosen by whether status equals 1.
 */
package com.ixdaro.shepherdboy.module.user.coupon.receive;

import android.widget.TextView;

import com.ixdaro.baselibrary.utils.RichTextUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.user.coupon.common.CouponBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ReceiveCouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {
    public ReceiveCouponAdapter() {
        super(R.layout.item_receive_coupon);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean item) {
        helper.setText(R.id.tv_coupon_amount, "￥" + item.reduce_money);
        helper.setText(R.id.item_coupon_name, item.name);
        helper.setText(R.id.tv_coupon_use_condition, item.describe);
        // The validity period shows the start and end values exactly as the bean holds them,
        // joined by 至.
        helper.setText(R.id.tv_coupon_time, item.start_time + "至" + item.end_time);

        TextView tv_coupon_amount = helper.getView(R.id.tv_coupon_amount);

        FontUtils.setPriceFont(helper.getView(R.id.tv_coupon_amount));

        // This rich text replaces the amount set above: a half-size ¥ and then only the whole part
        // of reduce_money, since the value is cast to int.
        RichTextUtils.getBuilder("¥ ").setProportion(0.5f)
                .append((int) item.reduce_money + "").setProportion(1f)
                .into(tv_coupon_amount);

        //0已使用  1可使用
        helper.setBackgroundResource(R.id.ll_container_coupon_amount, item.status == 1 ? R.drawable.bg_coupon_left_light :
                R.drawable.bg_coupon_left_dark);

        // Any status other than 1 gets the gray button and the 已领取 label, the same look the popup
        // gives a row after a claim succeeds.
        helper.setBackgroundResource(R.id.tv_receive, item.status == 1 ? R.drawable.shape_bg_radious999dp_jianbian_yellow_ffa600_to_ffb802 :
                R.drawable.shape_bg_radious999dp_gray_cccccc);

        helper.setText(R.id.tv_receive, item.status == 1 ? "立即领取" : "已领取");
    }
}
