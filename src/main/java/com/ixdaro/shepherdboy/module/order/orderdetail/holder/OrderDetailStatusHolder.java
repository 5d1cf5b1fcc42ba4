/*
 * Shows the order status banner: an icon and headline chosen by order_status, plus a description
 * line for unpaid and shipped orders. Statuses 4 and 7 share the finished icon but show different
 * headlines. RefreshHolderView must run after initHolderView, which caches the three views.
 */
package com.ixdaro.shepherdboy.module.order.orderdetail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.bean.OrderBean;

/**
 * 订单详情状态展示
 */
public class OrderDetailStatusHolder extends BaseHolder<OrderBean> {

    private ImageView iv_status;
    private TextView tv_status;
    private TextView tv_desc;

    public OrderDetailStatusHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.holder_order_detail_status, null);
        iv_status = view.findViewById(R.id.iv_status);
        tv_status = view.findViewById(R.id.tv_status);
        tv_desc = view.findViewById(R.id.tv_desc);
        return view;
    }

    @Override
    public void RefreshHolderView(OrderBean data) {
        // A null order leaves the banner as it was.
        if (data == null) {
            return;
        }
        int orderStatus = data.order_status;
        // Statuses not listed leave all three views unchanged. tv_desc is written only for
        // statuses 1 and 3, so for the others it keeps its layout or earlier text.
        switch (orderStatus) {
            case 5:
                //已取消
                iv_status.setImageResource(R.drawable.icon_order_detail_has_closed);
                tv_status.setText("已取消");
                break;
            case 1:
                //待支付
                iv_status.setImageResource(R.drawable.icon_order_detail_wait_pay);
                tv_status.setText("等待买家付款");
                // For example, over_pay_time 30 gives "超过30分钟后自动关闭订单".
                tv_desc.setText("超过" + data.over_pay_time + "分钟后自动关闭订单");
                break;
            case 2:
                //待发货
                iv_status.setImageResource(R.drawable.icon_order_detail_wait_send);
                tv_status.setText("等待发货");
                break;
            case 3:
                //待收货
                iv_status.setImageResource(R.drawable.icon_order_detail_wait_receive);
                tv_status.setText("等待买家收货");
                tv_desc.setText("卖家已发货");
                break;
            case 4:
                //已完成
                iv_status.setImageResource(R.drawable.icon_order_detail_has_finished);
                tv_status.setText("已完成");
                break;
            case 7:
                //交易成功
                iv_status.setImageResource(R.drawable.icon_order_detail_has_finished);
                tv_status.setText("交易成功");
                break;
        }
    }
}
