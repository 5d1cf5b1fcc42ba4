/*
 * Binds each pending-payment order to a card holding a nested vertical list of its store orders,
 * built with OrderWaitPayItemAdapter, plus an order-total row and fixed action buttons. Every bind
 * builds a fresh inner adapter from store_order_lists and wires two listeners. A tap on a store
 * row opens the wait-pay detail screen for the parent order. A tap on a store entry only logs data
 * for community orders. Button visibility and text are set on every bind so a recycled card never
 * keeps another order's state.
 */
package com.ixdaro.shepherdboy.module.order.orderlist.adapter;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.order.bean.OrderBean;
import com.ixdaro.shepherdboy.module.order.orderdetail.OrderDetailWaitPayActivity;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.JsonObject;

/**
 * 待支付订单列表适配器
 */

public class OrderWaitPayAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    /**
     * Starts false, so convert hides ll_container and skips formatting the order total.
     */
    private boolean isMultipleProduct = false ;

    public OrderWaitPayAdapter() {
        super(R.layout.item_order_wait_pay);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A new layout manager and adapter on every bind keep a recycled card from showing the
        // previous order's store rows. With nested scrolling off, the inner list does not scroll
        // apart from the outer one.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        OrderWaitPayItemAdapter mAdapter = new OrderWaitPayItemAdapter(1);
        recyclerView.setAdapter(mAdapter);
        mAdapter.addChildClickViewIds(R.id.ll_container_store_entry);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The tapped store order is found by its position in the inner adapter's data.
                // Only community orders react: they log a JSON with their community_id and type 0.
                // Other order types ignore the tap.
                OrderBean.StoreOrderBean bean = mAdapter.getData().get(position);
                if (bean.order_type == Constant.OrderType.COMMUNITY){
                    JsonObject object = new JsonObject() ;
                    object.addProperty("communityId",bean.community_id);
                    object.addProperty("type",0);
                    Log.d("community", object.toString());
                }
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Uses the captured outer item, so tapping any store row of this card opens the
                // detail for the same parent order_id.
                OrderDetailWaitPayActivity.start(getContext(), item.order_id);
            }
        });

        mAdapter.setNewInstance(item.store_order_lists);

        LinearLayout llContainer = helper.getView(R.id.ll_container);
        TextView tvOrderMoney = helper.getView(R.id.tv_order_money);
        if (!isMultipleProduct){
            llContainer.setVisibility(View.GONE);
        }else {
            llContainer.setVisibility(View.VISIBLE);
            //订单总额
            FormatUtils.formatPrice(tvOrderMoney, item.order_price);
            FontUtils.setPriceFont(tvOrderMoney);
        }
        
        // 去支付、取消订单
        helper.setVisible(R.id.tv_right_btn_one, true);
        helper.setVisible(R.id.tv_right_btn_two, true);
        // The third button is hidden explicitly, so a recycled card that had it visible does not
        // keep showing it.
        helper.setVisible(R.id.tv_right_btn_three, false);
        helper.setText(R.id.tv_right_btn_one, "去支付");
        helper.setText(R.id.tv_right_btn_two, "取消订单");

    }

}
