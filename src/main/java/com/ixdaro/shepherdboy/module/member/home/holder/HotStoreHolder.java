/*
 * Shows the store_product groups as a vertical list, one row per store. initHolderView inflates
 * the layout and builds the list and adapter, which RefreshHolderView later fills with store data.
 * A child-click listener is registered for the store button in each row, and it looks up the
 * tapped store by position.
 */
package com.ixdaro.shepherdboy.module.member.home.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.member.home.adapter.HotStoreAdapter;
import com.ixdaro.shepherdboy.module.member.home.bean.MemberHomeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

/**
  * 描述：热门店铺
  */
public class HotStoreHolder extends BaseHolder<MemberHomeBean.DataBean> {

    public HotStoreHolder(Context pContext) {
        super(pContext);
    }

    private RecyclerView recyclerView;
    private HotStoreAdapter mAdapter;

    @Override
    public View initHolderView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.holder_hot_store, null);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        initRecyclerView();
        return root;
    }

    private void initRecyclerView() {
        // A LinearLayoutManager built with only a context lays rows out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setNestedScrollingEnabled(false);

        mAdapter = new HotStoreAdapter();
        recyclerView.setAdapter(mAdapter);
        // The adapter passes clicks to the child-click listener only for view ids registered here;
        // a button id not added would never reach it.
        mAdapter.addChildClickViewIds(R.id.tv_enter_store);//入驻商家按钮
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                @SuppressLint("NonConstantResourceId")
                MemberHomeBean.MemberStoreBean memberStoreBean = mAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_enter_store://入驻商家
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void RefreshHolderView(MemberHomeBean.DataBean dataBean) {
        // A null block, a null store list or an empty store list hides the whole section;
        // otherwise the adapter's data is replaced with store_product.
        if (dataBean == null || dataBean.store_product == null || dataBean.store_product.size() == 0) {
            mHolderView.setVisibility(View.GONE);
            return;
        }
        mHolderView.setVisibility(View.VISIBLE);
        mAdapter.setNewInstance(dataBean.store_product);
    }
}
