/*
 * Fills the order info panel: order number, order and payment times, payment method, message,
 * invoice, each discount line, postage and the total. initHolderView caches every view.
 * RefreshHolderView writes them from one OrderBean. Money lines go through
 * FormatUtils.formatDecimal with a "-￥", "+￥" or "￥" prefix.
 */
package com.ixdaro.shepherdboy.module.order.orderdetail.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.order.bean.OrderBean;

/**
 * 订单详情其他信息
 */
public class OrderDetailOtherHolder extends BaseHolder<OrderBean> {

    private TextView tv_order_no;
    private TextView tv_copy_order_no;
    private TextView tv_make_order_time;//下单时间
    private TextView tv_pay_method;//支付方式
    private TextView tv_pay_time;//支付时间
    private TextView tv_leave_word;//留言
    private TextView tv_invoice;//发票
    /**
     * Hidden for group-buy orders along with the self-buy row.
     */
    private LinearLayout ll_container_full_reduce;//满减
    private TextView tv_full_reduce_amount;//满减金额 -{32.10}
    private TextView tv_coupon_amount;//优惠券抵扣 -{32.10}
    private LinearLayout ll_container_self_buy_save;//自买省
    private TextView tv_self_buy_save;//自买省 -{32.10}
    private TextView tv_bonus_deduction;//惠农基金抵扣 -{32.10}
    private TextView tv_welfare_card;//福利卡 -{32.10}
    private TextView tv_community_red_packet;//惠农社群红包 -{32.10}
    private TextView tv_postage;//运费 +{32.10}
    /**
     * Label before the total; it reads 应付款 for unpaid orders and 实付款 for all others.
     */
    private TextView tv_static_actual_pay_amount;//应付款/实付款
    private TextView tv_actual_pay_amount;//实付款 {32.10}

    public OrderDetailOtherHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.holder_order_detail_other, null);
        tv_order_no = view.findViewById(R.id.tv_order_no);
        tv_copy_order_no = view.findViewById(R.id.tv_copy_order_no);
        tv_make_order_time = view.findViewById(R.id.tv_make_order_time);
        tv_pay_method = view.findViewById(R.id.tv_pay_method);
        tv_pay_time = view.findViewById(R.id.tv_pay_time);
        tv_leave_word = view.findViewById(R.id.tv_leave_word);
        tv_invoice = view.findViewById(R.id.tv_invoice);
        ll_container_full_reduce = view.findViewById(R.id.ll_container_full_reduce);
        tv_full_reduce_amount = view.findViewById(R.id.tv_full_reduce_amount);
        tv_coupon_amount = view.findViewById(R.id.tv_coupon_amount);
        ll_container_self_buy_save = view.findViewById(R.id.ll_container_self_buy_save);
        tv_self_buy_save = view.findViewById(R.id.tv_self_buy_save);
        tv_bonus_deduction = view.findViewById(R.id.tv_bonus_deduction);
        tv_welfare_card = view.findViewById(R.id.tv_welfare_card);
        tv_community_red_packet = view.findViewById(R.id.tv_community_red_packet);
        tv_postage = view.findViewById(R.id.tv_postage);
        tv_static_actual_pay_amount = view.findViewById(R.id.tv_static_actual_pay_amount);
        tv_actual_pay_amount = view.findViewById(R.id.tv_actual_pay_amount);
        return view;
    }

    @Override
    public void RefreshHolderView(OrderBean data) {
        // A null order leaves all views unchanged.
        if (data == null) {
            return;
        }
        tv_order_no.setText(data.order_no);
        tv_make_order_time.setText(data.addtime);
        // Only the WeChat and Alipay constants get a name; any other pay_type shows "--".
        switch (data.pay_type) {
            case Constant.OrderPayType.WEIXIN:
                tv_pay_method.setText("微信支付");
                break;
            case Constant.OrderPayType.ALIPAY:
                tv_pay_method.setText("支付宝支付");
                break;
            default:
                tv_pay_method.setText("--");
        }
        // An empty pay_time is skipped, so the view keeps its layout or previous text.
        if (!TextUtils.isEmpty(data.pay_time)) {
            tv_pay_time.setText(data.pay_time);
        }
        //留言
        if (TextUtils.isEmpty(data.comment)) {
            tv_leave_word.setText("无");
        } else {
            tv_leave_word.setText(data.comment);
        }

        //发票
        tv_invoice.setText(data.invoice_info != null ? "已开发票" : "不开发票");
        // Every amount is written even when it is zero; hiding rows is done only by the group-buy
        // check below.
        tv_coupon_amount.setText("-￥" + FormatUtils.formatDecimal(data.coupon_price));
        tv_self_buy_save.setText("-￥" + FormatUtils.formatDecimal(data.minus_profit));
        tv_bonus_deduction.setText("-￥" + FormatUtils.formatDecimal(data.balance_pay));
        tv_welfare_card.setText("-￥" + FormatUtils.formatDecimal(data.welfare_card_price));
        tv_community_red_packet.setText("-￥" + FormatUtils.formatDecimal(data.red_envelope_price));
        tv_full_reduce_amount.setText("-￥" + FormatUtils.formatDecimal(data.full_reduction_price));
        tv_postage.setText("+￥" + FormatUtils.formatDecimal(data.postage));
        tv_actual_pay_amount.setText("￥" + FormatUtils.formatDecimal(data.pay_money));
        // Status 1 is waiting for payment (the status holder shows 等待买家付款 for it), so only those
        // orders show 应付款.
        tv_static_actual_pay_amount.setText(data.order_status == 1 ? "应付款：" : "实付款：");

        //拼团订单不显示满减和自买省
        if (data.order_type == Constant.OrderType.SPELL_GROUP) {
            ll_container_full_reduce.setVisibility(View.GONE);
            ll_container_self_buy_save.setVisibility(View.GONE);
        }
    }
}
