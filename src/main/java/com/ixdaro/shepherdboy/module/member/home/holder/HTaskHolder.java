/*
 * Shows the hot product list in a horizontal row, using its own layout but the same adapter, data
 * source and click behaviour as HGoodsHolder. initHolderView inflates the layout and creates the
 * adapter that RefreshHolderView later fills, so it has to run first. Tapping an item opens the
 * goods detail screen for its product_id.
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
  * 描述：横向任务列表
  */
public class HTaskHolder extends BaseHolder<MemberHomeBean.DataBean> {

    public HTaskHolder(Context pContext) {
        super(pContext);
    }

    private RecyclerView recyclerView;
    private HGoodsAdapter mAdapter;

    @Override
    public View initHolderView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.holder_h_task, null);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        initRecyclerView();
        return root;
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Nested scrolling is turned off so the row does not pass scroll events to an enclosing
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

        mAdapter = new HGoodsAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position refers to the list last handed to setNewInstance, so the tapped
                // item and the opened product always match.
                GoodsBean goodsBean = mAdapter.getData().get(position);
                //商品详情
                GoodsDetailActivity.start(mContext, goodsBean.product_id);
            }
        });
    }

    @Override
    public void RefreshHolderView(MemberHomeBean.DataBean dataBean) {
        // This reads hot_product, not a task list; a null block, a null list or an empty list
        // hides the row, and any other list becomes the adapter's data.
        if (dataBean == null || dataBean.hot_product == null || dataBean.hot_product.size() == 0) {
            mHolderView.setVisibility(View.GONE);
            return;
        }
        mHolderView.setVisibility(View.VISIBLE);
        mAdapter.setNewInstance(dataBean.hot_product);
    }
}
