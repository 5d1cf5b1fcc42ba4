/*
 * Shows a vertical list of products for a ProductListBean.DataBean, or hides itself when none is
 * given. initHolderView builds the RecyclerView, a ProductListModuleAdapter and a NetClient
 * reporting to this holder. RefreshHolderView restores visibility, clears margins, picks style
 * two, hands the bean to the adapter, wires taps to the product detail screen and requests the
 * first page of module "1". onLoadSuccess clears the adapter only when the response has no items.
 * The remaining NetCallback methods do nothing.
 */
package com.ixdaro.shepherdboy.module.main.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.ixdaro.shepherdboy.module.main.adapter.ProductListModuleAdapter;
import com.ixdaro.shepherdboy.module.main.bean.ProductListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zchu.rxcache.data.CacheResult;

public class ProductListModuleHolder extends BaseHolder<ProductListBean.DataBean> implements NetCallback {
    public ProductListModuleHolder(Context context) {
        super(context);
    }
    private static final int REQUEST_MODULE_DATA = 1;
    private RecyclerView recyclerView;
    private ProductListModuleAdapter mAdapter;
    private int mPageIndex = 1;
    /**
     * Ten items per request; neither paging field changes in this class, so only page 1 is asked
     * for.
     */
    private int mPageSize = 10;
    private NetClient mNetClient;
    @Override
    public View initHolderView() {
        recyclerView = new RecyclerView(mContext);
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter = new ProductListModuleAdapter();
        recyclerView.setAdapter(mAdapter);
        mNetClient = new NetClient(mContext, this);
        return recyclerView;
    }

    @Override
    public void RefreshHolderView(ProductListBean.DataBean dataBean) {
        // A null bean hides the view and skips the request; the VISIBLE call below undoes an
        // earlier hide when the holder is refreshed again.
        if(dataBean == null){
            mHolderView.setVisibility(View.GONE);
            return;
        }
        mHolderView.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both margins are zero, so the list sits flush with its neighbours in the parent
        // LinearLayout.
        layoutParams.topMargin = SizeUtils.dp2px(0);
        layoutParams.bottomMargin = SizeUtils.dp2px(0);
        mHolderView.setLayoutParams(layoutParams);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter.setModuleStyle(ProductListModuleAdapter.MODULE_STYLE_TWO);
        mAdapter.setModuleBean(dataBean);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Rows are cast to GoodsBean, so the adapter's data must hold GoodsBean items.
                GoodsBean bean = (GoodsBean) mAdapter.getData().get(position);
                GoodsDetailActivity.start(mContext, bean.product_id);
            }
        });
        // The module id is the literal "1", not taken from dataBean; the request is for page 1 of
        // 10 items.
        mNetClient.requestProductList(REQUEST_MODULE_DATA, 1,"1",mPageIndex,mPageSize);
    }

    @Override
    public void onLoadStart(int requestCode, int loadType) {

    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> cacheResult) {
        ProductListBean bean = (ProductListBean) cacheResult.getData();
        ProductListBean.DataBean dataBean = bean.data;
        // A non-empty response returns here, leaving the adapter's data as it was.
        if(dataBean != null && dataBean.lists != null && dataBean.lists.size() != 0){
            return;
        }
        // Missing or empty lists reach this line; setNewInstance(null) stores an empty list.
        mAdapter.setNewInstance(null);
    }

    @Override
    public void onLoadComplete(int requestCode, int loadType) {

    }

    @Override
    public void onLoadFail(int requestCode, int loadType, ApiException e) {

    }

    @Override
    public void onNetworkFail(int requestCode, int loadType) {

    }

    @Override
    public void onConnectFail(int requestCode, int loadType, ApiException e) {

    }

    @Override
    public void onServerFail(int requestCode, int loadType, ApiException e) {

    }

    @Override
    public void onUnknownError(int requestCode, int loadType, ApiException e) {

    }
}
