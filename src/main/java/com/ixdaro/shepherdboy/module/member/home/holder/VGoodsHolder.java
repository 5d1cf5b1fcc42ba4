/*
 * Shows one group of goods in a two-column grid, picking the list by the goods type fixed at
 * construction: normal, special or cheap. initHolderView builds the grid and adapter;
 * RefreshHolderView then picks the list from the data block and either fills the adapter or hides
 * the whole view. Tapping a cell opens the goods detail screen for its product_id.
 */
package com.ixdaro.shepherdboy.module.member.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.ixdaro.shepherdboy.module.member.home.adapter.VGoodsAdapter;
import com.ixdaro.shepherdboy.module.member.home.bean.MemberHomeBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

/**
  * 描述：竖向两列商品展示
  */
public class VGoodsHolder extends BaseHolder<MemberHomeBean.DataBean> {

    private String mLeftText;
    private String mRightText;
    /**
     * 商品类型，普通商品，特殊商品，低价商品
     */
    private int mGoodsType;
    /**
     * goodsType is meant to be one of the GOODS_TYPE_ constants; any other value takes the default
     * branch, leaves goodsList null and so always hides the holder.
     */
    public VGoodsHolder(Context pContext, int goodsType, String leftText, String rightText) {
        super(pContext);
        mGoodsType = goodsType;
        mLeftText = leftText;
        mRightText = rightText;
    }

    private TextView tv_left;
    private TextView tv_right;
    private RecyclerView recyclerView;
    private VGoodsAdapter mAdapter;

    /**
     * These values select which field of the data block RefreshHolderView reads.
     */
    public static final int GOODS_TYPE_NORMAL = 0;
    public static final int GOODS_TYPE_SPECIAL = 1;
    public static final int GOODS_TYPE_CHEAP = 2;

    @Override
    public View initHolderView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.holder_v_goods, null);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        initRecyclerView();
        return root;
    }

    private void initRecyclerView() {
        // Two columns, so, for example, five goods fill three rows with one item in the last.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setNestedScrollingEnabled(false);

        mAdapter = new VGoodsAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position refers to the list last set by RefreshHolderView, whichever of the
                // three lists it came from.
                GoodsBean goodsBean = mAdapter.getData().get(position);
                //商品详情
                GoodsDetailActivity.start(mContext, goodsBean.product_id);
            }
        });
    }

    @Override
    public void RefreshHolderView(MemberHomeBean.DataBean dataBean) {
        if (dataBean == null) {
            mHolderView.setVisibility(View.GONE);
            return;
        }
        List<GoodsBean> goodsList = null;
        // Normal and special goods sit inside a wrapper, so the wrapper is null-checked before its
        // lists field is read; cheap goods are a plain list and are checked only by the shared
        // test below.
        switch (mGoodsType) {
            case GOODS_TYPE_NORMAL://普通商品
                if (dataBean.normal_product==null) {
                    mHolderView.setVisibility(View.GONE);
                    return;
                }
                goodsList = dataBean.normal_product.lists;
                break;
            case GOODS_TYPE_SPECIAL://特殊商品
                if (dataBean.special_product==null) {
                    mHolderView.setVisibility(View.GONE);
                    return;
                }
                goodsList = dataBean.special_product.lists;
                break;
            case GOODS_TYPE_CHEAP://低价商品
                goodsList = dataBean.cheap_product;
                break;
            default:
                break;
        }
        // This one check covers a null or empty list from every branch, including the default
        // branch that sets nothing.
        if (goodsList == null || goodsList.size() == 0) {
            mHolderView.setVisibility(View.GONE);
            return;
        }
        mHolderView.setVisibility(View.VISIBLE);
        // setNewInstance replaces the adapter data with the chosen list, so a refresh with another
        // block swaps the whole grid.
        mAdapter.setNewInstance(goodsList);
    }
}
