/*
 * Builds and refreshes the bottom block with the actual payment amount and an invoice entry row.
 * RefreshHolderView only updates the amount, which shows as the raw double, so a real_pay_price of
 * 99 appears as "￥99.0". Tapping the invoice row calls showInvoiceWritePop. That method creates
 * InvoiceWritePop on the first tap and reuses it afterwards, apart from the bound data.
 */
package com.ixdaro.shepherdboy.module.order.orderconfirm.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.orderconfirm.bean.OrderConfirmBean;
import com.ixdaro.shepherdboy.module.order.orderconfirm.pop.InvoiceWritePop;

public class OrderConfirmOtherHolder extends BaseHolder<OrderConfirmBean.DataBean> {

    private RelativeLayout rl_container_invoice_write_entry;
    private TextView tv_actual_pay_amount;//实际付款
    /**
     * Created on the first tap and then kept, so later taps reuse the same popup and its listener.
     */
    private InvoiceWritePop mInvoiceWritePop;

    public OrderConfirmOtherHolder(Context context) {
        super(context);
    }
    
    @Override
    public View initHolderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.holder_order_confirm_other,null);
        rl_container_invoice_write_entry = view.findViewById(R.id.rl_container_invoice_write_entry);//发票填写入口
        tv_actual_pay_amount = view.findViewById(R.id.tv_actual_pay_amount);//实际付款

        rl_container_invoice_write_entry.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showInvoiceWritePop();
                    }
                });
        
        return view;
    }

    @Override
    public void RefreshHolderView(OrderConfirmBean.DataBean dataBean) {
        // A null DataBean returns early, leaving the earlier amount on screen.
        if(dataBean == null){
            return;
        }

        //==========设置高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // The view is inflated with a null parent, so the params are set here, as in the other
        // holders.
        mHolderView.setLayoutParams(params);
        
        //==========实际支付
        tv_actual_pay_amount.setText("￥" + dataBean.real_pay_price);//实际支付
    }
    
    private void showInvoiceWritePop(){
        // The popup and its listener are created only once, and later calls just show the existing
        // popup again.
        if(mInvoiceWritePop == null){
            mInvoiceWritePop = new InvoiceWritePop(mContext);
            mInvoiceWritePop.setOnConfirmClickListener(new InvoiceWritePop.OnConfirmClickListener() {
                @Override
                public void onConfirmClick(boolean isSave, String invoiceTitle, String dutyParagraph, String companyAddress, String phone) {
                    
                }
            });
        }
        mInvoiceWritePop.showPopupWindow();
    }
}
