/*
 * Shows a short vertical product list for a config module, loaded from the network. initHolderView
 * builds the RecyclerView, a style-less ProductListAdapter and a NetClient that reports back to
 * this holder. RefreshHolderView lays the list out, picks style two, makes taps open the product
 * detail screen and requests the module's products. The answer arrives in onLoadSuccess, which
 * replaces the adapter's data. The other NetCallback methods do nothing.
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
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.ixdaro.shepherdboy.module.main.bean.ConfigDataBean;
import com.ixdaro.shepherdboy.module.main.bean.ProductBean;
import com.ixdaro.shepherdboy.module.main.bean.ProductListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.zchu.rxcache.data.CacheResult;

public class ProductListHolder extends BaseHolder<ConfigDataBean.DataBean> implements NetCallback {
    public ProductListHolder(Context context) {
        super(context);
    }
    /**
     * Passed with the request and handed back in each callback; with only one request kind, the
     * callbacks do not check it.
     */
    private static final int REQUEST_MODULE_DATA = 1;
    private RecyclerView recyclerView;
    private ProductListAdapter mAdapter;
    /**
     * Neither value changes in this class, so each refresh asks for page 1 with a page size of 2.
     */
    private int mPageIndex = 1;
    private int mPageSize = 2;
    private NetClient mNetClient;
    @Override
    public View initHolderView() {
        recyclerView = new RecyclerView(mContext);
        // Switched off so the list does not take part in nested scrolling inside an enclosing
        // scroll container.
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter = new ProductListAdapter();
        recyclerView.setAdapter(mAdapter);
        mNetClient = new NetClient(mContext, this);
        return recyclerView;
    }

    @Override
    public void RefreshHolderView(ConfigDataBean.DataBean dataBean) {

        // dataBean must not be null, since module_id is read from it below. The params assume a
        // LinearLayout parent and give 10dp above and below.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = SizeUtils.dp2px(10);
        layoutParams.bottomMargin = SizeUtils.dp2px(10);
        mHolderView.setLayoutParams(layoutParams);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // Installs the delegate that the no-arg adapter lacks, before any data arrives.
        mAdapter.setModuleStyle(ProductListAdapter.MODULE_STYLE_TWO);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ProductBean bean = (ProductBean)mAdapter.getData().get(position);
                GoodsDetailActivity.start(mContext, bean.product_id);
            }
        });
        // Asynchronous: the list stays as it was until onLoadSuccess runs for REQUEST_MODULE_DATA.
        mNetClient.requestProductList(REQUEST_MODULE_DATA, 1,dataBean.module_id,mPageIndex,mPageSize);

    }

    @Override
    public void onLoadStart(int requestCode, int loadType) {

    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> cacheResult) {
        // The cast assumes NetClient delivers a ProductListBean for this request.
        ProductListBean bean = (ProductListBean) cacheResult.getData();
        ProductListBean.DataBean dataBean = bean.data;
        Gson gson = new Gson();
        // A missing or empty list clears the adapter, since setNewInstance(null) stores an empty
        // list.
        if(dataBean != null && dataBean.lists != null && dataBean.lists.size() != 0){
            mAdapter.setNewInstance(dataBean.lists);
        }else {
            mAdapter.setNewInstance(null);
        }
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
