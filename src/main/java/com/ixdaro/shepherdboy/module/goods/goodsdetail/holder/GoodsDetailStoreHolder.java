/*
 * Shows the store section of a goods detail screen: the store logo, the store name and a
 * horizontal row of other goods from the same store. initHolderView inflates the layout, sets up
 * the list and creates the network client, so it must run before RefreshHolderView.
 * RefreshHolderView fills the store fields and asks for the store's goods list, and onLoadSuccess
 * puts that list into the adapter. Tapping an item opens the detail screen for that product.
 */
package com.ixdaro.shepherdboy.module.goods.goodsdetail.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsListBean;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.adapter.SameStoreGoodsAdapter;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.bean.GoodsDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zchu.rxcache.data.CacheResult;

public class GoodsDetailStoreHolder extends BaseHolder<GoodsDetailBean.DataBean> implements NetCallback {

    private ImageView iv_store_logo;
    private TextView tv_store_name;
    private TextView tv_enter_store;
    private RecyclerView recyclerView;

    /**
     * Passed as the request type to requestSameStoreGoodsList and matched in onLoadSuccess, so the
     * response is sent to the right branch.
     */
    private static final int REQUEST_SAME_STORE_GOODS_LIST = 1;

    private SameStoreGoodsAdapter mAdapter;
    /**
     * Created in initHolderView with this holder as the callback, so replies arrive at the
     * NetCallback methods below.
     */
    private NetClient mNetClient;

    public GoodsDetailStoreHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.holder_goods_detail_store, null);

        iv_store_logo = convertView.findViewById(R.id.iv_store_logo);
        tv_store_name = convertView.findViewById(R.id.tv_store_name);
        tv_enter_store = convertView.findViewById(R.id.tv_enter_store);
        recyclerView = convertView.findViewById(R.id.recyclerView);

        initEvent();
        initRecyclerView();

        // RefreshHolderView uses this client without a null check, so it only works after
        // initHolderView has run.
        mNetClient = new NetClient(mContext, this);

        return convertView;
    }

    private void initRecyclerView(){
        // Lays the goods out in one horizontal row and turns off nested scrolling, so the row does
        // not pass nested scroll events to an enclosing scrolling view.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setNestedScrollingEnabled(false);

        mAdapter = new SameStoreGoodsAdapter();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // The position indexes the adapter's current data, which is the last non-empty
                // list set in onLoadSuccess.
                GoodsBean bean = mAdapter.getData().get(i);
                GoodsDetailActivity.start(mContext, bean.product_id);
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    private void initEvent(){
        tv_enter_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mData == null) {

                }
            }
        });
    }

    @Override
    public void RefreshHolderView(GoodsDetailBean.DataBean data) {
        // If the data or its store is missing, the method returns without changing any view, so
        // the views keep whatever they showed before.
        if (data == null){
            return;
        }

        GoodsDetailBean.StoreBean storeBean = data.store;
        if (storeBean == null){
            return ;
        }
        // Loads the logo with a 13dp corner radius on all four corners, converted to pixels for
        // the current screen density.
        ImageLoaderManager.getInstance().loadRoundRectImage(mContext, storeBean.logo, iv_store_logo, SizeUtils.dp2px(13.0F), 0, CornerType.ALL);
        tv_store_name.setText(storeBean.name);

        // Each refresh starts a new request for this store's goods, and the reply is handled in
        // onLoadSuccess.
        mNetClient.requestSameStoreGoodsList(REQUEST_SAME_STORE_GOODS_LIST, storeBean.store_id);
    }

    @Override
    public void onLoadSuccess(int requestType, int tag, CacheResult<NetResult> result) {
        switch (requestType){
            case REQUEST_SAME_STORE_GOODS_LIST:
                GoodsListBean base = (GoodsListBean) result.getData();

                GoodsListBean.DataBean dataBean = base.data;
                // A missing or empty list leaves the adapter's previous items in place instead of
                // clearing them.
                if (dataBean != null && dataBean.lists != null && dataBean.lists.size() != 0){
                    mAdapter.setNewInstance(dataBean.lists);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadStart(int requestType, int tag) {

    }

    /**
     * This and the other failure callbacks do nothing, so a failed request leaves the goods row as
     * it was last filled.
     */
    @Override
    public void onLoadFail(int requestType, int tag, ApiException e) {

    }

    @Override
    public void onConnectFail(int requestType, int tag, ApiException e) {

    }

    @Override
    public void onServerFail(int requestType, int tag, ApiException e) {

    }

    @Override
    public void onUnknownError(int requestType, int tag, ApiException e) {

    }

    @Override
    public void onLoadComplete(int requestType, int tag) {

    }

    @Override
    public void onNetworkFail(int requestType, int tag) {

    }
}
