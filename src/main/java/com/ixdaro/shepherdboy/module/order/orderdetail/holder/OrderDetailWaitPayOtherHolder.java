/*
 * Binds the summary block of an order awaiting payment: the order number, order time, invoice
 * state, discount lines and the amount to pay. initHolderView inflates the layout and caches its
 * text views in fields, and RefreshHolderView later writes one OrderBean into them, so
 * initHolderView has to run first. Deductions are shown as negative yuan amounts and the payable
 * total as a plain yuan amount, each passed through FormatUtils.formatDecimal.
 */
package com.ixdaro.shepherdboy.module.order.orderdetail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.bean.OrderBean;

public class OrderDetailWaitPayOtherHolder extends BaseHolder<OrderBean> {

    private TextView tv_order_no, tv_copy_order_no, tv_make_order_time, tv_invoice;
    private TextView tv_full_reduce_amount, tv_coupon_amount, tv_welfare_card, tv_community_red_packet, tv_bonus_deduction, tv_static_actual_pay_amount, tv_actual_pay_amount;

    public OrderDetailWaitPayOtherHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.holder_order_detail_wait_pay_other, null);
        tv_order_no = view.findViewById(R.id.tv_order_no);
        tv_copy_order_no = view.findViewById(R.id.tv_copy_order_no);

        tv_make_order_time = view.findViewById(R.id.tv_make_order_time);
        tv_invoice = view.findViewById(R.id.tv_invoice);

        tv_full_reduce_amount = view.findViewById(R.id.tv_full_reduce_amount);
        tv_coupon_amount = view.findViewById(R.id.tv_coupon_amount);
        tv_welfare_card = view.findViewById(R.id.tv_welfare_card);
        tv_community_red_packet = view.findViewById(R.id.tv_community_red_packet);
        tv_bonus_deduction = view.findViewById(R.id.tv_bonus_deduction);
        tv_static_actual_pay_amount = view.findViewById(R.id.tv_static_actual_pay_amount);
        tv_actual_pay_amount = view.findViewById(R.id.tv_actual_pay_amount);

        return view;
    }

    @Override
    public void RefreshHolderView(OrderBean bean) {
        // A null bean returns early, so the views keep whatever they showed before.
        if (bean == null) {
            return;
        }
        tv_order_no.setText(bean.order_no);

        tv_make_order_time.setText(bean.addtime);
        // Any non-null invoice_info counts as invoiced and shows 已开发票 (invoice issued), while null
        // shows 不开发票 (no invoice); none of the fields of invoice_info are read.
        tv_invoice.setText(bean.invoice_info != null ? "已开发票" : "不开发票");

        // Each deduction is prefixed with "-￥", so a coupon_price that formats to 5.00 reads
        // -￥5.00.
        tv_coupon_amount.setText("-￥" + FormatUtils.formatDecimal(bean.coupon_price));
        tv_welfare_card.setText("-￥" + FormatUtils.formatDecimal(bean.welfare_card_price));
        tv_community_red_packet.setText("-￥" + FormatUtils.formatDecimal(bean.red_envelope_price));
        tv_bonus_deduction.setText("-￥" + FormatUtils.formatDecimal(bean.balance_pay));
        // order_price is shown as the amount actually payable, with no minus sign.
        tv_actual_pay_amount.setText("￥" + FormatUtils.formatDecimal(bean.order_price));
        tv_full_reduce_amount.setText("-￥" + FormatUtils.formatDecimal(bean.full_reduction_price));
    }

}
