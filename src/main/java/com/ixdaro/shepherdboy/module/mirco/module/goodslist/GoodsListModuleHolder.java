/*
 * Shows a module's goods as a vertical list in style two. initHolderView creates the RecyclerView,
 * adapter and NetClient, so it must run before RefreshHolderView. RefreshHolderView sets the
 * margins and layout manager, makes item taps open the goods detail screen for that product_id,
 * and requests the module's goods. The reply reaches onLoadSuccess, which replaces the adapter's
 * list. The other callbacks do nothing, so a failed load leaves the current list in place.
 */
package com.ixdaro.shepherdboy.module.mirco.module.goodslist;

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
import com.ixdaro.shepherdboy.module.mirco.bean.MircoPageDataBean;
import com.ixdaro.shepherdboy.module.mirco.bean.ModuleDataBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.zchu.rxcache.data.CacheResult;

/**
 * 功能：商品列表模块
 */
public class GoodsListModuleHolder extends BaseHolder<MircoPageDataBean.ModuleBean>  implements NetCallback {
    /**
     * This request code is sent with the request; onLoadSuccess does not check it, so any
     * successful reply is treated as module data.
     */
    private static final int REQUEST_MODULE_DATA = 1;
    private NetClient mNetClient;
    private RecyclerView recyclerView;
    private GoodsListModuleAdapter mAdapter;
    /**
     * Only this class could change these private values and it never does, so each refresh asks
     * for page 1 with 10 items.
     */
    private int mPageIndex = 1;
    private int mPageSize = 10;

    public GoodsListModuleHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        recyclerView = new RecyclerView(mContext);
        // Nested scrolling is off so the list does not scroll by itself inside a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        mAdapter = new GoodsListModuleAdapter();
        recyclerView.setAdapter(mAdapter);
        mNetClient = new NetClient(mContext, this);
        return recyclerView;
    }

    @Override
    public void RefreshHolderView(MircoPageDataBean.ModuleBean moduleBean) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = SizeUtils.dp2px(0);
        layoutParams.bottomMargin = SizeUtils.dp2px(0);
        mHolderView.setLayoutParams(layoutParams);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter.setModuleStyle(GoodsListModuleAdapter.MODULE_STYLE_TWO);
        // The listener is set on every refresh and replaces the previous one.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                GoodsBean goodsBean = (GoodsBean) mAdapter.getData().get(position);
                GoodsDetailActivity.start(mContext, goodsBean.product_id);
            }
        });
        // moduleBean must be non-null here, because its module_id is read.
        mNetClient.requestModuleData(1, REQUEST_MODULE_DATA,moduleBean.module_id, mPageIndex, mPageSize);
    }

    @Override
    public void onLoadFail(int requestCode, int loadType, ApiException exception) {

    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> cacheResult) {
        // The cast expects the reply data to be a ModuleDataBean, and the whole data object is
        // printed as JSON to standard output on every reply.
        ModuleDataBean.DataBean moduleDataBean = ((ModuleDataBean)cacheResult.getData()).data;
        Gson gson = new Gson();
        System.out.println("result.getData()===GOODS_LIST =moduleDataBean=========>>>"+gson.toJson(moduleDataBean));
        // A missing or empty list clears the adapter by passing null rather than keeping the old
        // items.
        if (moduleDataBean != null && moduleDataBean.lists != null && moduleDataBean.lists.size() != 0) {
            mAdapter.setNewInstance(moduleDataBean.lists);
        } else {
            mAdapter.setNewInstance(null);
        }
    }

    @Override
    public void onLoadComplete(int requestCode, int loadType) {

    }

    @Override
    public void onLoadStart(int requestCode, int loadType) {

    }

    @Override
    public void onConnectFail(int requestCode, int loadType, ApiException exception) {

    }

    @Override
    public void onNetworkFail(int requestCode, int loadType) {

    }

    @Override
    public void onServerFail(int requestCode, int loadType, ApiException exception) {

    }

    @Override
    public void onUnknownError(int requestCode, int loadType, ApiException exception) {

    }
}
