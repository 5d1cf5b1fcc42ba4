/*
 * Binds store search results, one row per store with its logo, name and a horizontal strip of that
 * store's products. Each row builds a fresh SearchResultStoreItemAdapter over the store's product
 * list, and tapping a product opens its detail page.
 */
package com.ixdaro.shepherdboy.module.goods.search.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.ixdaro.shepherdboy.module.goods.search.bean.SearchStoreListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SearchResultStoreAdapter extends BaseQuickAdapter<SearchStoreListBean.SearchStoreBean, BaseViewHolder> {
    public SearchResultStoreAdapter() {
        super(R.layout.item_search_result_store);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchStoreListBean.SearchStoreBean item) {
        ImageView ivSelect = helper.getView(R.id.iv_store_logo);
        ImageLoaderManager.getInstance().loadRoundRectImage(getContext(), item.logo, ivSelect,
                SizeUtils.dp2px(13), 0, CornerType.ALL);
        helper.setText(R.id.tv_store_name, item.name);
        RecyclerView mRecyclerView = helper.getView(R.id.recyclerView);
        // A new horizontal layout manager and adapter are created on every bind, so a reused
        // holder never keeps the previous store's products or click handler.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Turning off nested scrolling stops the inner horizontal strip from taking part in the
        // outer list's nested scrolling.
        mRecyclerView.setNestedScrollingEnabled(false);
        SearchResultStoreItemAdapter mAdapter = new SearchResultStoreItemAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setNewInstance(item.product);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads from the inner adapter's data at the clicked position, so the product id
            // always belongs to this store's strip.
            GoodsBean goodsBean = mAdapter.getData().get(position);
            GoodsDetailActivity.start(getContext(), goodsBean.product_id
            );
        });
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // 10dp of top margin separates consecutive store rows.
        lp.topMargin = SizeUtils.dp2px(10);
        helper.itemView.setLayoutParams(lp);
    }
}
