/*
 * Binds each store row: the logo with 13dp rounded corners, the store name, and a nested
 * horizontal list of that store's products drawn by HotStoreItemAdapter. Tapping a product opens
 * its detail page using its product_id. Every row gets a 10dp bottom gap.
 */
package com.ixdaro.shepherdboy.module.member.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.ixdaro.shepherdboy.module.member.home.bean.MemberHomeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class HotStoreAdapter extends BaseQuickAdapter<MemberHomeBean.MemberStoreBean, BaseViewHolder> {

    public HotStoreAdapter() {
        super(R.layout.item_hot_store);
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberHomeBean.MemberStoreBean item) {
        ImageLoaderManager.getInstance().loadRoundRectImage(getContext(), item.logo, (ImageView) holder.getView(R.id.iv_store_logo), SizeUtils.dp2px(13), 0, CornerType.ALL);
        holder.setText(R.id.tv_store_name, item.name);

        // The layout manager and inner adapter are rebuilt on every bind, so a recycled row never
        // keeps another store's products or click listener.
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Turned off so the inner horizontal list does not take part in nested scrolling with the
        // outer list.
        recyclerView.setNestedScrollingEnabled(false);
        HotStoreItemAdapter mAdapter = new HotStoreItemAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Reads from the inner adapter's own data, so position indexes the item.product
                // list that is set just below.
                GoodsBean goodsBean = mAdapter.getData().get(position);
                GoodsDetailActivity.start(getContext(), goodsBean.product_id);
            }
        });
        // The product list is handed over after the listener is in place.
        mAdapter.setNewInstance(item.product);

        // The 10dp bottom margin is applied again on each bind, since the params object belongs to
        // the recycled item view.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.bottomMargin = SizeUtils.dp2px(10);
        holder.itemView.setLayoutParams(layoutParams);
    }
}
