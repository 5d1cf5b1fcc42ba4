/*
 * Shows the screen after a payment: a list header with the paid amount and a view-order link,
 * above a two-column grid of recommended goods loaded page by page. initEventAndData reads the
 * intent, builds the list (which inflates the header and so sets tv_pay_money), then requests the
 * first page; scrolling to the end requests the next one. pageNo is advanced before each load-more
 * request and stepped back when it fails, and onLoadSuccess compares it with the page count from
 * the server to decide when to stop. The title bar hides the back icon and offers a right-side
 * button that finishes the screen.
 */
package com.ixdaro.shepherdboy.module.pay;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.goods.adapter.GuessYouLikeAdapter;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsListBean;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.ixdaro.shepherdboy.module.order.orderlist.OrderActivity;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zchu.rxcache.data.CacheResult;

public class PaySuccessActivity extends BaseActivity implements NetCallback {

    /**
     * These values match PayActivity's constants of the same names, because PayActivity passes its
     * own order type into start.
     */
    public static final int ORDER_TYPE_COMMON = 1;
    public static final int ORDER_TYPE_YUSHOU = 2;

    private static final int REQUEST_GUESS_YOU_LIKE_GOODS_LIST = 1;

    private TextView tv_pay_money;
    private TextView tv_look_order;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private GuessYouLikeAdapter mGuessYouLikeAdapter;

    private int mOrderType;
    private String mOrderId;
    private double mPayAmount;

    private NetClient mNetClient;

    /**
     * The page index starts at 1. Load more advances it, and the failure callbacks restore it.
     */
    protected int pageNo = 1;

    protected int pageSize = 10;

    /**
     * Only the order type and the amount are passed. If the order type were missing, getIntentData
     * would fall back to 0, which matches neither constant.
     */
    public static void start(Context context, int orderType,  double payAmount) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra("key_intent_order_type", orderType);
        intent.putExtra("key_intent_pay_amount", payAmount);
        context.startActivity(intent);
    }

    @Override
    protected void initCommonTitleBar(View titleBarView) {
        super.initCommonTitleBar(titleBarView);
        if (titleBarView instanceof DefaultTitleBar) {
            DefaultTitleBar defaultTitleBar = (DefaultTitleBar) titleBarView;
            defaultTitleBar.getIvBack().setVisibility(View.INVISIBLE);
            defaultTitleBar.setRightText("完成").setRightTextSize(16)
                    .setOnRightClickListener(new DefaultTitleBar.OnRightClickListener() {
                        @Override
                        public void onRightClick(TextView rightView) {
                            finish();
                        }
                    });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * initRecyclerView must run before formatPrice, because tv_pay_money is only assigned when the
     * header is inflated there. The first request uses loadType 1, so its reply replaces the list
     * instead of appending to it.
     */
    @Override
    protected void initEventAndData() {
        getIntentData();

        initSmartRefreshLayout();
        initRecyclerView();

        FormatUtils.formatPrice(tv_pay_money, mPayAmount);
        FontUtils.setPriceFont(tv_pay_money);

        mNetClient = new NetClient(mActivity, this);
        mNetClient.requestGuessYouLikeGoodsList(REQUEST_GUESS_YOU_LIKE_GOODS_LIST,
                1, pageNo, pageSize);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mOrderType = intent.getIntExtra("key_intent_order_type", 0);
        mOrderId = intent.getStringExtra("key_intent_order_id");
        mPayAmount = intent.getDoubleExtra("key_intent_pay_amount", 0);
    }

    private void initSmartRefreshLayout() {
        // Pull-to-refresh is off, so only load more triggers further requests.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incrementing first makes the request ask for the next page. The failure
                // callbacks decrement it again, so the same page is retried.
                pageNo++;
                // loadType 3 表示加载更多
                mNetClient.requestGuessYouLikeGoodsList(REQUEST_GUESS_YOU_LIKE_GOODS_LIST,
                        3, pageNo, pageSize);
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mGuessYouLikeAdapter = new GuessYouLikeAdapter(mActivity, GuessYouLikeAdapter.HEADER_TYPE_NORMAL);
        // The header sits at index 0 above the goods, so it spans the grid rather than taking one
        // of its two columns.
        mGuessYouLikeAdapter.addHeaderView(getHeaderView(), 0);
        recyclerView.setAdapter(mGuessYouLikeAdapter);

        mGuessYouLikeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                GoodsBean goodsBean = mGuessYouLikeAdapter.getData().get(position);
                GoodsDetailActivity.start(mActivity, goodsBean.product_id);
            }
        });
    }

    private View getHeaderView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.layout_header_pay_success, null);
        tv_pay_money = headerView.findViewById(R.id.tv_pay_money);

        tv_look_order = headerView.findViewById(R.id.tv_look_order);
        tv_look_order.setOnClickListener(this);

        return headerView;
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look_order:
                // Only common orders open the order list; a tap for any other type does nothing.
                if (mOrderType == ORDER_TYPE_COMMON) {
                    OrderActivity.start(mActivity, 0);
                }
                break;
        }
    }
    @Override
    public void onLoadStart(int requestCode, int loadType) {

    }

    @Override
    public void onNetworkFail(int requestCode, int loadType) {
        // Besides undoing the page advance, this callback ends the load-more animation itself.
        if (loadType == 3) {
            pageNo--;
            refreshLayout.finishLoadMore();
        }
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestCode, int loadType, ApiException e) {
        if (loadType == 3) {
            pageNo--;
        }
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> response) {
        if (requestCode == REQUEST_GUESS_YOU_LIKE_GOODS_LIST) {
            GoodsListBean.DataBean dataBean = ((GoodsListBean) response.getData()).data;
            if (dataBean == null) {
                if (loadType == 3) {
                    pageNo--;
                }
                ToastUtils.showServerFail(mActivity);
                return;
            }

            // For example, a count of 25 with pageSize 10 gives ceil(2.5) = 3 pages, and a count
            // of 0 gives 0 pages.
            int totalPageCount = (int) Math.ceil(1.0 * dataBean.count / pageSize);
            if (loadType == 3) {
                // Trace with 3 pages: page 2 is appended; page 3 is appended and marks no more
                // data; a page beyond 3 is not appended and marks no more data again.
                if (pageNo <= totalPageCount) {
                    mGuessYouLikeAdapter.addData(dataBean.lists);
                }
                if (pageNo >= totalPageCount) {
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                // The first load replaces the contents. With a count of 10 or less that single
                // page is all there is, so load more is switched off right away.
                mGuessYouLikeAdapter.setNewInstance(dataBean.lists);
                if (pageNo >= totalPageCount) {
                    refreshLayout.setNoMoreData(true);
                }
            }
        }
    }

    @Override
    public void onLoadComplete(int requestCode, int loadType) {
        // Stops the load-more animation after each load-more request completes.
        if (loadType == 3) {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onLoadFail(int requestCode, int loadType, ApiException e) {
        if (loadType == 3) {
            pageNo--;
        }
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int requestCode, int loadType, ApiException e) {
        if (loadType == 3) {
            pageNo--;
        }
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestCode, int loadType, ApiException e) {
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }

}
