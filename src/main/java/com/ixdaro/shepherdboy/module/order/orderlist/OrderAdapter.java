/*
 * Binds each order row in the order list. The header shows the store or community name and the
 * status text, and a nested list shows the order's products. A row of up to three action buttons
 * is shown and labelled according to order_status; their clicks are not handled in this adapter.
 */
package com.ixdaro.shepherdboy.module.order.orderlist;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.order.bean.OrderBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class OrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {


    public OrderAdapter() {
        super(R.layout.item_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {

        // Community orders show community_name in the store-name slot, and every other order_type
        // shows store_name.
        if (item.order_type == Constant.OrderType.COMMUNITY) {
            helper.setText(R.id.tv_store_name, item.community_name);
        } else {
            helper.setText(R.id.tv_store_name, item.store_name);
        }
        helper.setText(R.id.tv_right, item.order_status_name);

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A fresh layout manager and OrderItemAdapter are created on every bind, so a recycled row
        // never keeps the previous order's product list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        OrderItemAdapter orderItemAdapter = new OrderItemAdapter(item.order_type);
        recyclerView.setAdapter(orderItemAdapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_UP the row's own click is fired, and returning false still lets the
                // inner list handle the event, so tapping the products acts like tapping the rest
                // of the row.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    helper.itemView.performClick();
                }
                return false;
            }
        });
        orderItemAdapter.setNewInstance(item.product_lists);

        int order_status = item.order_status;
        // Visibility is reset on every bind because rows are recycled: the more view shows only
        // for status 4, buttons one and two start visible and button three hidden, and each case
        // below changes only what differs.
        helper.setVisible(R.id.tv_more, order_status == 4);
        helper.setVisible(R.id.tv_right_btn_one, true);
        helper.setVisible(R.id.tv_right_btn_two, true);
        helper.setVisible(R.id.tv_right_btn_three, false);
        switch (order_status) {
            // Status 1 shows 去支付 (pay) and 取消订单 (cancel order).
            case 1:
                helper.setText(R.id.tv_right_btn_one, "去支付");
                helper.setText(R.id.tv_right_btn_two, "取消订单");
                break;
            // Status 2 shows three buttons: 催促发货 (urge shipment), 修改地址 (change address) and 退款
            // (refund).
            case 2:
                helper.setVisible(R.id.tv_right_btn_three, true);
                helper.setText(R.id.tv_right_btn_one, "催促发货");
                helper.setText(R.id.tv_right_btn_two, "修改地址");
                helper.setText(R.id.tv_right_btn_three, "退款");
                break;
            // Status 3 shows 确认收货 (confirm receipt), 查看物流 (view logistics) and 退款 (refund).
            case 3:
                helper.setVisible(R.id.tv_right_btn_three, true);
                helper.setText(R.id.tv_right_btn_one, "确认收货");
                helper.setText(R.id.tv_right_btn_two, "查看物流");
                helper.setText(R.id.tv_right_btn_three, "退款");
                break;
            // Status 4 keeps only 查看物流 (view logistics), next to the more view enabled above.
            case 4:
                helper.setVisible(R.id.tv_right_btn_two, false);
                helper.setText(R.id.tv_right_btn_one, "查看物流");
                break;
            // Status 5 keeps only 删除订单 (delete order).
            case 5:
                helper.setVisible(R.id.tv_right_btn_two, false);
                helper.setText(R.id.tv_right_btn_one, "删除订单");
                break;
            // Status 7 shows 交易完成 (transaction complete), 查看物流 (view logistics) and 退款 (refund).
            case 7:
                helper.setVisible(R.id.tv_right_btn_three, true);
                helper.setText(R.id.tv_right_btn_one, "交易完成");
                helper.setText(R.id.tv_right_btn_two, "查看物流");
                helper.setText(R.id.tv_right_btn_three, "退款");
                break;
            // Status 6 or an unknown value hides buttons one and two.
            default:
                helper.setVisible(R.id.tv_right_btn_one, false);
                helper.setVisible(R.id.tv_right_btn_two, false);
                break;
        }
    }

}
