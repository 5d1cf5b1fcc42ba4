/*
 * Shows the per-store groups of an order awaiting payment as a vertical list inside the order
 * detail page. initHolderView builds a RecyclerView in code with an OrderDetailWaitPayAdapter, and
 * RefreshHolderView hands that adapter the order's store_order_lists. A child click on a store
 * entry reads that store's data and, for community orders, builds a small JSON payload from it.
 */
package com.ixdaro.shepherdboy.module.order.orderdetail.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.order.bean.OrderBean;
import com.ixdaro.shepherdboy.module.order.orderdetail.adapter.OrderDetailWaitPayAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.JsonObject;

public class OrderDetailWaitPaySkuHolder extends BaseHolder<OrderBean> {

    private RecyclerView recyclerView;
    private OrderDetailWaitPayAdapter mAdapter;

    public OrderDetailWaitPaySkuHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        recyclerView = new RecyclerView(mContext);
        initRecyclerView();
        return recyclerView;
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Nested scrolling is turned off so the list does not scroll on its own and moves with the
        // page's scrolling container instead.
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter = new OrderDetailWaitPayAdapter();
        recyclerView.setAdapter(mAdapter);

        // Only the ll_container_store_entry view in each row reports child clicks, so other taps
        // in the row do not reach this listener.
        mAdapter.addChildClickViewIds(R.id.ll_container_store_entry);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which is the store_order_lists
                // passed in the last refresh.
                OrderBean.StoreOrderBean mPosData = mAdapter.getData().get(position);
                // mData is checked for null before its order_type is read, and only COMMUNITY
                // orders build the payload of community_id and type 0.
                if (mData != null && mData.order_type == Constant.OrderType.COMMUNITY) {
                    JsonObject json = new JsonObject();
                    json.addProperty("communityId", mPosData.community_id);
                    json.addProperty("type", 0);
                    Log.d("community", json.toString());
                }
            }
        });
    }

    @Override
    public void RefreshHolderView(OrderBean bean) {
        // A null bean leaves the list as it was.
        if (bean == null) {
            return;
        }
        // The store list replaces the adapter's data as a whole, not merged with the previous
        // rows.
        mAdapter.setNewInstance(bean.store_order_lists);
    }

}
