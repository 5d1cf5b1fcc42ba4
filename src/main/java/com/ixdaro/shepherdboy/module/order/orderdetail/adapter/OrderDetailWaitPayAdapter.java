/*
 * Binds one store section of an order: store or community name, a nested product list, per-store
 * coupon, self-buy saving, postage, total and buyer message. The nested list uses
 * OrderDetailSkuAdapter. Community sections pass type 8 to it, so product names get the community
 * label. Other sections pass nothing, so their rows show plain names and no buttons.
 */
package com.ixdaro.shepherdboy.module.order.orderdetail.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.bean.OrderBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 订单详情商品列表Adapter
 */
public class OrderDetailWaitPayAdapter extends BaseQuickAdapter<OrderBean.StoreOrderBean, BaseViewHolder> {
    public OrderDetailWaitPayAdapter() {
        super(R.layout.item_order_detail_wait_pay_sku);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OrderBean.StoreOrderBean item) {
        // A non-empty community_name takes priority over store_name.
        if (!TextUtils.isEmpty(item.community_name)) {
            helper.setText(R.id.tv_store_name, item.community_name);
        } else {
            helper.setText(R.id.tv_store_name, item.store_name);
        }
        RecyclerView recyclerView = helper.getView(R.id.rv_goods);
        // A new layout manager and nested adapter are built on every bind, so the inner list is
        // rebuilt whenever the row is rebound.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        OrderDetailSkuAdapter orderDetailSkuAdapter = new OrderDetailSkuAdapter();
        recyclerView.setAdapter(orderDetailSkuAdapter);
        // Non-community rows skip setExtraData, so the nested adapter keeps status 0 and type 0.
        if (!TextUtils.isEmpty(item.community_name)) {
            // Set before setNewInstance so the first bind of the inner rows already sees status
            // and type 8.
            orderDetailSkuAdapter.setExtraData(item.order_status, 8);
        }
        orderDetailSkuAdapter.setNewInstance(item.product_lists);
        // Deductions get a "-￥" prefix and postage a "+￥" prefix before the value from
        // FormatUtils.formatDecimal.
        helper.setText(R.id.tv_coupon_amount, "-￥" + FormatUtils.formatDecimal(item.coupon_price));
        helper.setText(R.id.tv_self_buy_save, "-￥" + FormatUtils.formatDecimal(item.minus_profit));
        helper.setText(R.id.tv_postage, "+￥" + FormatUtils.formatDecimal(item.postage));

        TextView priceView = helper.getView(R.id.tv_store_total_price);
        FormatUtils.formatPrice(priceView, item.store_total_price);
        FontUtils.setPriceFont(helper.getView(R.id.tv_store_total_price));

        String comment = item.comment;
        // A null or empty comment is shown as "无" instead of a blank field.
        if (TextUtils.isEmpty(comment)) {
            helper.setText(R.id.tv_leave_word, "无");
        } else {
            helper.setText(R.id.tv_leave_word, comment);
        }
    }
}
