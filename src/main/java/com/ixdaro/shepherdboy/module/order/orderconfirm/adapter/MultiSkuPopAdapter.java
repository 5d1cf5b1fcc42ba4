/*
 * Lists stores, each row showing the store name above a vertical nested list of that store's
 * products. Every bind creates a new layout manager and a new MultiSkuPopItemAdapter and gives it
 * the store's product list, so a reused row always shows the products of the store now bound.
 */
package com.ixdaro.shepherdboy.module.order.orderconfirm.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.orderconfirm.bean.OrderConfirmBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class MultiSkuPopAdapter extends BaseQuickAdapter<OrderConfirmBean.StoreBean, BaseViewHolder> {
    public MultiSkuPopAdapter() {
        super(R.layout.item_multi_sku_pop);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderConfirmBean.StoreBean storeBean) {
        helper.setText(R.id.tv_store_name,storeBean.store_name);
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the inner list does not scroll on its own inside the outer
        // scrolling list.
        recyclerView.setNestedScrollingEnabled(false);
        MultiSkuPopItemAdapter adapter = new MultiSkuPopItemAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewInstance(storeBean.product);
    }
}
