/*
 * Store tab showing a banner ad module above a two-column, paged product grid with pull-to-refresh
 * and load-more. initEventAndData registers for bus events, wires listeners, creates the NetClient
 * and triggers an automatic refresh; a refresh resets paging and requests both the banner and
 * product page 1, while load-more requests the current page. Results arrive in onLoadSuccess keyed
 * by request id: the banner is rebuilt in the module container, and product pages replace or
 * extend the grid adapter's data. pageNo is shared between the listeners and onLoadSuccess, and
 * advances only after a non-empty page is shown.
 */
package com.ixdaro.shepherdboy.module.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdaro.baselibrary.base.BaseFragment;
import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.ixdaro.shepherdboy.module.goods.search.SearchActivity;
import com.ixdaro.shepherdboy.module.main.adapter.RecProductAdapter;
import com.ixdaro.shepherdboy.module.main.bean.AdListBean;
import com.ixdaro.shepherdboy.module.main.bean.HomeTopTabDataBean;
import com.ixdaro.shepherdboy.module.main.bean.ProductBean;
import com.ixdaro.shepherdboy.module.main.bean.ProductListBean;
import com.ixdaro.shepherdboy.module.main.holder.BannerModHolder;
import com.ixdaro.shepherdboy.module.main.holder.ProductListAdapter;
import com.ixdaro.shepherdboy.module.mirco.bean.MircoPageDataBean;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;
import com.ixdaro.shepherdboy.widget.HomeHeaderTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zchu.rxcache.data.CacheResult;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreFragment extends BaseFragment implements NetCallback {

    private static final int LAST_MODULE_STYLE_NOT = 0;
    private static final int LAST_MODULE_STYLE_DAN_BIG = 1;
    private static final int LAST_MODULE_STYLE_DAN_SMALL = 2;
    private static final int LAST_MODULE_STYLE_SHUANG = 3;
    private static final int LAST_MODULE_STYLE_SHUANG_STAGGERED = 4;

    private static final int REQUEST_BANNER_AD = 102;
    private static final int REQUEST_MIRCO_PAGE_DATA = 1;
    private static final int REQUEST_MODULE_DATA = 2;
    private static final int REQUEST_PRODUCT_LIST = 103;
    private NetClient mNetClient;
    private SmartRefreshLayout smartRefreshLayout;
    private AppBarLayout appBarLayout;
    private View view_status_bar_bg;
    private ImageView iv_home_header_bg;
    private LinearLayout ll_container_header_one;
    private HomeHeaderTabLayout homeHeaderTabLayout;
    private LinearLayout ll_container_module;
    private LinearLayout ll_container_module_list;
    private MagicIndicator magicIndicator_footer;
    private ViewPager viewPager;
    private MircoPageDataBean.ModuleBean mLastModuleBean;
    private int mLastModuleType = LAST_MODULE_STYLE_SHUANG;
    private RecyclerView recyclerView;
    private ProductListAdapter mAdapter;
    private int mHeaderTabIndex;
    private String mHeaderTabId;
    private HomeTopTabDataBean.DataBean mHeaderTabDataBean;
    private boolean mIsShowSubTitle = true;
    private int mRvVerticalOffset;
    private TextView tv_search_entry;
    private ImageView iv_go_top;
    private ImageView iv_logo;
    private ImageView iv_message;
    private RelativeLayout rl_container_message;
    private View view_has_message;
    private LinearLayout ll_container_bottom_go_top;
    private TextView tv_search;
    /**
     * Grid adapter holding the product list, with the module header view at its top.
     */
    private RecProductAdapter mGuessYouLikeAdapter;

    public static StoreFragment newInstance() {
        return new StoreFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store;
    }

    @Override
    public void initImmersionBar() {
        // Uses view_status_bar_bg, bound in initView, as the status-bar placeholder; the bar is
        // white with dark icons.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .barColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor("#393939")
                .navigationBarEnable(false)
                .statusBarView(view_status_bar_bg)
                .init();
    }

    @Override
    protected void initView(View view) {
        view_status_bar_bg = view.findViewById(R.id.view_status_bar_bg);
        iv_home_header_bg = view.findViewById(R.id.iv_home_header_bg);
        ll_container_header_one = view.findViewById(R.id.ll_container_header_one);
        tv_search = view.findViewById(R.id.tv_search);
        iv_logo = view.findViewById(R.id.iv_logo);
        rl_container_message = view.findViewById(R.id.rl_container_message);
        iv_message = view.findViewById(R.id.iv_message);
        view_has_message = view.findViewById(R.id.view_has_message);
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        // The container in the fragment's own layout, which receives the banner; the header view
        // has a container with the same id, looked up separately in getHeaderView.
        ll_container_module = view.findViewById(R.id.ll_container_module);
        recyclerView = view.findViewById(R.id.recyclerView);
        ll_container_bottom_go_top = view.findViewById(R.id.ll_container_bottom_go_top);
        iv_go_top = view.findViewById(R.id.iv_go_top);
        tv_search_entry = view.findViewById(R.id.tv_search_entry);
        rl_container_message = view.findViewById(R.id.rl_container_message);
    }

    @Override
    protected void initEventAndData() {
        // Needed for onMessageEvent and balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);

        // Listeners must be set before autoRefresh so the refresh callback runs.
        initEvent();

        mNetClient = new NetClient(mActivity, this);
        // autoRefresh invokes onRefresh, which uses mNetClient, so the client has to be created on
        // the line above first.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        initRecyclerView();

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes onLoadSuccess clear the list before adding, and
                // resetNoMoreData re-enables load-more after an earlier final page.
                pageNo = 1;
                smartRefreshLayout.resetNoMoreData();
                // Both requests are issued together; only the product list response ends the
                // refresh spinner, through onLoadSuccess or finishProductListLoading.
                mNetClient.requestLocalAdList(REQUEST_BANNER_AD, 1, "1");
                mNetClient.requestProductList(REQUEST_PRODUCT_LIST, 3, "1", pageNo, pageSize);
            }
        });


        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo was already advanced by the last successful page, so no increment happens
                // here; requestType 3 selects the append branch in onLoadSuccess.
                mNetClient.requestProductList(REQUEST_PRODUCT_LIST, 3, "1", pageNo, pageSize);
            }
        });

        iv_go_top.setOnClickListener(this);
        tv_search_entry.setOnClickListener(this);
        rl_container_message.setOnClickListener(this);
        iv_logo.setOnClickListener(this);
    }

    /**
     * The next page to request; it starts at 1 and onLoadSuccess increments it after each
     * non-empty page.
     */
    private int pageNo = 1;
    private int pageSize = 10;

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mGuessYouLikeAdapter = new RecProductAdapter(mActivity, RecProductAdapter.HEADER_TYPE_TEXT);

        View headerView = getHeaderView();
        // Index 0 puts the module header above every product cell.
        mGuessYouLikeAdapter.addHeaderView(headerView, 0);

        recyclerView.setAdapter(mGuessYouLikeAdapter);
        mGuessYouLikeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ProductBean productBean = mGuessYouLikeAdapter.getData().get(position);
                // Opens the detail screen for the tapped product's id.
                GoodsDetailActivity.start(mActivity, productBean.product_id);
            }
        });
    }

    private View getHeaderView() {
        // Inflated with no parent, so the root's layout params from XML are not applied.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_list_mirco_header, null);

        // Keeps a reference to the header's own module container, which shares its id with the
        // fragment layout's container.
        ll_container_module_list = view.findViewById(R.id.ll_container_module);

        return view;
    }

    @Override
    protected void processClick(View v) {
        // Clicks arrive here through the listeners set in initEvent; ids without a case do
        // nothing.
        switch (v.getId()) {
            case R.id.tv_search_entry:
                // 打开搜索界面
                SearchActivity.start(mActivity);
                break;
            case R.id.rl_container_message:
                // Opens login only for a logged-out user.
                if (!UserInfoManager.getInstance(mActivity).isLogin()) {
                    LoginActivity.start(mActivity);
                }
                break;
            case R.id.iv_go_top:
                // Position 0 is the header view, so this scrolls to the very top.
                recyclerView.smoothScrollToPosition(0);
                break;
        }
    }


    @Override
    public void onVisible() {
        
    }

    @Override
    public void onNetworkFail(int requestId, int requestType) {
        // A toast is shown for every network failure.
        finishProductListLoading(requestId);
        showToastNetFail();
    }

    @Override
    public void onLoadFail(int requestId, int requestType, ApiException e) {
        // NetClient has already shown the server's msg for a load failure.
        finishProductListLoading(requestId);
    }

    @Override
    public void onConnectFail(int requestId, int requestType, ApiException e) {
        finishProductListLoading(requestId);
        showToastNetFail();
    }

    @Override
    public void onServerFail(int requestId, int requestType, ApiException e) {
        finishProductListLoading(requestId);
        // Server failures get their own toast instead of the network one.
        ToastUtils.showServerFail(mActivity);
    }

    /** Only the product list request finishes the refresh and load-more spinners. */
    private void finishProductListLoading(int requestId) {
        if (requestId == REQUEST_PRODUCT_LIST) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onUnknownError(int requestId, int requestType, ApiException e) {

    }

    @Override
    public void onLoadStart(int requestId, int requestType) {

    }

    @Override
    public void onLoadSuccess(int requestId, int requestType, CacheResult<NetResult> result) {
        Gson gson = new Gson();

        if (requestId == REQUEST_BANNER_AD) {
            // Clearing first keeps repeated refreshes from stacking banners.
            ll_container_module.removeAllViews();

            AdListBean.DataBean dataBean = ((AdListBean) result.getData()).data;

            // The holder builds its view from the ad data, and that view is then added to the
            // container.
            BaseHolder holder = new BannerModHolder(mActivity);
            holder.setDataAndRefreshHolderView(dataBean);
            ll_container_module.addView(holder.mHolderView);
        } else if (requestId == REQUEST_PRODUCT_LIST) {
            ProductListBean.DataBean dataBean = ((ProductListBean) result.getData()).data;
            // A missing or empty page ends paging, clears the list only on page 1 and returns
            // before pageNo is advanced.
            if (dataBean == null || dataBean.lists == null || dataBean.lists.size() == 0) {
                if (pageNo == 1) {
                    mGuessYouLikeAdapter.setNewInstance(null);
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            // For example, count 25 with pageSize 10 gives ceil(2.5) = 3 pages: page 1 clears then
            // appends, pages 2 and 3 append, page 3 sets no more data, and pageNo becomes 4.
            int pageCount = (int) Math.ceil(dataBean.count * 1.0 / pageSize);
            if (requestType == 3) {
                if (pageNo == 1) {
                    mGuessYouLikeAdapter.setNewInstance(null);
                }
                // A response for a page past pageCount is not appended, but the check below still
                // ends paging.
                if (pageNo <= pageCount) {
                    mGuessYouLikeAdapter.addData(dataBean.lists);
                }
                if (pageNo >= pageCount) {
                    smartRefreshLayout.setNoMoreData(true);
                }
            } else {
                // Any other request type replaces the whole list with this page.
                mGuessYouLikeAdapter.setNewInstance(dataBean.lists);
                if (pageNo >= pageCount) {
                    smartRefreshLayout.setNoMoreData(true);
                }
            }

            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();

            // Advanced only after a page is shown, so a failed request retries the same page on
            // the next load-more.
            pageNo++;
        }
    }

    @Override
    public void onLoadComplete(int requestId, int requestType) {
        // Finishes the refresh only for this id and type pair; the product list's spinners are
        // finished in onLoadSuccess and finishProductListLoading.
        if (requestId == REQUEST_MIRCO_PAGE_DATA && requestType == REQUEST_MODULE_DATA) {
            smartRefreshLayout.finishRefresh();
        }
    }

    public enum Page {
        HomePage,
        MircoPage,
    }

    /**
     * 消息事件订阅
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TypeEvent event) {
        // Event type 80 routes to onVisible; other types are ignored.
        switch (event.type) {
            case 80:
                onVisible();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initEventAndData, so the fragment stops receiving events
        // once destroyed.
        EventBus.getDefault().unregister(this);
    }
}
