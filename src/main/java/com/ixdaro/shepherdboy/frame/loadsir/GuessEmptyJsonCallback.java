/*
 * LoadSir state callback that replaces empty content with a header above a two-column grid of
 * goods, loaded page by page. When LoadSir builds the view, onViewCreate binds the views, sets up
 * the grid and adapter, then creates a NetClient that reports back to this object and requests
 * page 1. Each load-more raises mPageIndex and asks for the next page. The NetCallback methods
 * fill the grid, mark the last page and undo the page step on failure. Tapping an item opens its
 * goods detail page.
 */
package com.ixdaro.shepherdboy.frame.loadsir;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.goods.adapter.GuessYouLikeAdapter;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsListBean;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kingja.loadsir.callback.Callback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zchu.rxcache.data.CacheResult;

/**
 * 数据为空时显示猜你喜欢列表
 */
public class GuessEmptyJsonCallback extends Callback implements NetCallback {

    /**
     * Set in onViewCreate and used by every later step, including the toasts in the network
     * callbacks.
     */
    private Context mContext;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private GuessYouLikeAdapter mGuessYouLikeAdapter;
    private NetClient mNetClient;

    /**
     * The only request code sent here; onLoadSuccess and restorePageIndex act on this code alone.
     */
    private static final int REQUEST_GUESS_YOU_LIKE_GOODS_LIST = 1;

    /**
     * Pages start at 1. The index is raised before each load-more request, lowered again if that
     * request fails, and is never reset.
     */
    private int mPageIndex = 1;
    /**
     * Used both as the page size in each request and as the divisor for the page count, so the two
     * always agree.
     */
    private int mPageSize = 10;

    @Override
    protected int onCreateView() {
        return R.layout.layout_refreshlayout;
    }

    @Override
    protected void onViewCreate(Context context, View view) {
        super.onViewCreate(context, view);

        mContext = context;

        initView(view);

        initEvent();

        // Runs last, after mContext and the views are set: it builds the adapter and NetClient
        // from them and sends the first request, whose reply needs both.
        initData();
    }

    @Override
    public boolean getSuccessVisible() {
        return super.getSuccessVisible();
    }

    @Override
    public void onAttach(Context context, View view) {
        super.onAttach(context, view);
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    private void initData() {
        initSmartRefreshLayout();
        initRecyclerView();

        // Created only after the adapter exists, because onLoadSuccess writes into it.
        mNetClient = new NetClient(mContext, this);

        // 猜你喜欢（1：首次加载）
        mNetClient.requestGuessYouLikeGoodsList(REQUEST_GUESS_YOU_LIKE_GOODS_LIST, 1, mPageIndex, mPageSize);
    }

    private void initSmartRefreshLayout() {
        // Pull-to-refresh is off; only load-more at the end of the list sends requests after the
        // first.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request so that it asks for the next page; if the request
                // fails, restorePageIndex lowers it again.
                mPageIndex++;
                // 3：加载更多
                mNetClient.requestGuessYouLikeGoodsList(REQUEST_GUESS_YOU_LIKE_GOODS_LIST, 3, mPageIndex, mPageSize);
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mGuessYouLikeAdapter = new GuessYouLikeAdapter(mContext, GuessYouLikeAdapter.HEADER_TYPE_NORMAL);
        mGuessYouLikeAdapter.addHeaderView(getHeaderView(), 0);
        recyclerView.setAdapter(mGuessYouLikeAdapter);
        mGuessYouLikeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Looks up the tapped goods in the adapter's data and opens its detail page by
                // product_id.
                GoodsBean goodsBean = mGuessYouLikeAdapter.getData().get(position);
                GoodsDetailActivity.start(mContext, goodsBean.product_id);
            }
        });
    }

    private void initEvent() {
    }

    private View getHeaderView() {
        // Inflated without a parent, so layout parameters on the header's root element are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.loadsir_header_data_empty, null);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onLoadStart(int requestCode, int loadType) {
    }

    /**
     * Each failure callback rolls the page index back before its toast, so the next load-more asks
     * for the same page again.
     */
    @Override
    public void onNetworkFail(int requestCode, int loadType) {
        restorePageIndex(requestCode, loadType);
        ToastUtils.showNetFail(mContext);
    }

    @Override
    public void onConnectFail(int requestCode, int loadType, ApiException exception) {
        restorePageIndex(requestCode, loadType);
        ToastUtils.show(mContext, exception.msg);
    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> t) {
        if (requestCode == REQUEST_GUESS_YOU_LIKE_GOODS_LIST) {
            GoodsListBean goodsListBean = (GoodsListBean) t.getData();
            GoodsListBean.DataBean dataBean = goodsListBean.data;
            // With no data, a first load clears the grid, while a load-more keeps the items
            // already shown.
            if (dataBean == null) {
                if (loadType != 3) {
                    mGuessYouLikeAdapter.setNewInstance(null);
                }
                return;
            }
            // Rounded up: a count of 25 with page size 10 gives ceil(2.5) = 3 pages; a count of 0
            // gives 0 pages.
            int pageCount = (int) Math.ceil(dataBean.count * 1.0 / mPageSize);
            if (loadType == 3) {
                // Appends only when the page is within range, so a reply for page 4 of 3 adds
                // nothing.
                if (mPageIndex <= pageCount) {
                    mGuessYouLikeAdapter.addData(dataBean.lists);
                }
                // On the last page the footer switches to no-more-data and load-more stops firing.
                if (mPageIndex >= pageCount) {
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                // A first load replaces the whole list; with a count of 0, index 1 >= 0 pages, so
                // it also marks no more data.
                mGuessYouLikeAdapter.setNewInstance(dataBean.lists);
                if (mPageIndex >= pageCount) {
                    refreshLayout.setNoMoreData(true);
                }
            }
        }
    }

    @Override
    public void onLoadFail(int requestCode, int loadType, ApiException exception) {
        restorePageIndex(requestCode, loadType);
        ToastUtils.show(mContext, exception.msg);
    }

    @Override
    public void onServerFail(int requestCode, int loadType, ApiException exception) {
        restorePageIndex(requestCode, loadType);
        ToastUtils.showServerFail(mContext);
    }

    @Override
    public void onUnknownError(int requestCode, int loadType, ApiException exception) {
        restorePageIndex(requestCode, loadType);
        ToastUtils.show(mContext, exception.code + ":" + exception.msg);
    }

    private void restorePageIndex(int requestCode, int loadType) {
        // Only load-more raises the index, so only its failures lower it; a failed first load
        // leaves the index at 1.
        if (requestCode == REQUEST_GUESS_YOU_LIKE_GOODS_LIST && loadType == 3) {
            mPageIndex--;
        }
    }

    @Override
    public void onLoadComplete(int requestCode, int loadType) {
        // Only load-more starts the footer animation, so only load-more needs it finished here.
        if (loadType == 3) {
            refreshLayout.finishLoadMore();
        }
    }
}
