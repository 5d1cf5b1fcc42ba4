/*
 * Shows the hot product list as a horizontal scrolling row. initHolderView inflates the layout and
 * sets up the RecyclerView and its adapter; RefreshHolderView pushes data into that adapter, so it
 * needs initHolderView to have run first. Tapping an item opens the goods detail screen for that
 * item's product_id.
 */
package com.ixdaro.shepherdboy.module.member.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.ixdaro.shepherdboy.module.member.home.adapter.HGoodsAdapter;
import com.ixdaro.shepherdboy.module.member.home.bean.MemberHomeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
  * 描述：横向商品列表
  */
public class HGoodsHolder extends BaseHolder<MemberHomeBean.DataBean> {
    public HGoodsHolder(Context pContext) {
        super(pContext);
    }

    private RecyclerView recyclerView;
    private HGoodsAdapter mAdapter;

    @Override
    public View initHolderView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.holder_h_goods, null);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        initRecyclerView();
        return root;
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // With nested scrolling off, the row does not pass scroll events to an enclosing scrolling
        // parent.
        recyclerView.setNestedScrollingEnabled(false);

        mAdapter = new HGoodsAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes the adapter's current data, which is the list most recently
                // passed to setNewInstance.
                GoodsBean goodsBean = mAdapter.getData().get(position);
                //商品详情
                GoodsDetailActivity.start(mContext, goodsBean.product_id);
            }
        });
    }

    @Override
    public void RefreshHolderView(MemberHomeBean.DataBean dataBean) {
        // A null block, a null list or an empty list hides the whole row instead of showing an
        // empty strip; otherwise setNewInstance replaces the adapter data with hot_product.
        if (dataBean == null || dataBean.hot_product == null || dataBean.hot_product.size() == 0) {
            mHolderView.setVisibility(View.GONE);
            return;
        }
        mHolderView.setVisibility(View.VISIBLE);
        mAdapter.setNewInstance(dataBean.hot_product);
    }
}
