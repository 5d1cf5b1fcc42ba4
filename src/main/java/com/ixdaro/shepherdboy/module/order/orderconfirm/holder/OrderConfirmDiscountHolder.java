/*
 * Builds and refreshes the order-level price summary. It shows the product total, postage and
 * self-purchase saving from DataBean, plus a row that opens SelectCouponPop. The amounts are
 * joined to the currency text as raw doubles with no rounding or formatting. This differs from
 * OrderConfirmStoreAdapter, which formats its amounts through FormatUtils.
 */
package com.ixdaro.shepherdboy.module.order.orderconfirm.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.orderconfirm.bean.OrderConfirmBean;
import com.ixdaro.shepherdboy.module.user.coupon.select.SelectCouponPop;

public class OrderConfirmDiscountHolder extends BaseHolder<OrderConfirmBean.DataBean> implements View.OnClickListener{

    private TextView tv_sku_total_amount;//商品总金额
    private TextView tv_postage;//邮费
    private RelativeLayout rl_container_select_coupon;
    private TextView tv_self_buy_save;

    public OrderConfirmDiscountHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.holder_order_confirm_discount,null);
        
        tv_sku_total_amount = view.findViewById(R.id.tv_sku_total_amount);
        tv_postage = view.findViewById(R.id.tv_postage);
        rl_container_select_coupon = view.findViewById(R.id.rl_container_select_coupon);
        tv_self_buy_save = view.findViewById(R.id.tv_self_buy_save);

        initEvent();

        return view;
    }

    private void initEvent() {
        rl_container_select_coupon.setOnClickListener(this);
    }

    @Override
    public void RefreshHolderView(OrderConfirmBean.DataBean dataBean) {
        // A null DataBean returns before the params or texts change, so earlier values stay on
        // screen.
        if(dataBean == null){
            return;
        }

        //==========设置高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Adds a 10dp margin on each side, an inset that the address and other holders do not
        // apply.
        params.leftMargin = SizeUtils.dp2px(10);
        params.rightMargin = SizeUtils.dp2px(10);
        mHolderView.setLayoutParams(params);

        // The raw double text is used, so 12.5 shows as "￥12.5" and 10 shows as "￥10.0".
        tv_sku_total_amount.setText("￥" + dataBean.product_total_price);//商品总金额
        tv_postage.setText("+￥" + dataBean.postage);//邮费
        tv_self_buy_save.setText("-￥" + dataBean.minus_profit);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_container_select_coupon) {
            // Each tap creates and shows a new popup; none is kept between taps.
            new SelectCouponPop(mContext).showPopupWindow();
        }
    }
    
    
}
