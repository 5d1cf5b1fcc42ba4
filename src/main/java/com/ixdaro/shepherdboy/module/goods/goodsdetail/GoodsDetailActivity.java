/*
 * Shows one product's detail page as a single two-column RecyclerView. Its first HEADER_COUNT rows
 * are placeholders for the five header views passed to GuessYouLikeAdapter, and recommended goods
 * are loaded page by page below them. initEventAndData builds the views, holders, load-state
 * overlay and adapter, then sends the detail request and the first recommendation page. NetClient
 * reports back through the NetCallback methods, which are told apart by request id and request
 * mode. The scroll listener fades the top bar in, keeps the three tabs in step with the header row
 * under the bar, and finishes tab jumps that moveToPosition could not complete in one step.
 */
package com.ixdaro.shepherdboy.module.goods.goodsdetail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.loadsir.callback.ErrorCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.TimeoutCallback;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.LogUtils;
import com.ixdaro.baselibrary.utils.SPUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.CommonTabBean;
import com.ixdaro.baselibrary.widget.CommonTabLayout;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.loadsir.GoodsDetailCallback;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.goods.cart.CartActivity;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.adapter.GuessYouLikeAdapter;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.bean.GoodsDetailBean;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.holder.GoodsDetailGoodsHolder;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.holder.GoodsDetailHtmlHolder;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.holder.GoodsDetailImgHolder;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.holder.GoodsDetailStoreHolder;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.pop.GoodsSpecPop;
import com.ixdaro.shepherdboy.module.goods.search.SearchActivity;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsListBean;
import com.ixdaro.shepherdboy.module.share.SharePop;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.umeng.socialize.UMShareAPI;
import com.zchu.rxcache.data.CacheResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetailActivity extends BaseActivity implements NetCallback {
    /**
     * Intent extra key that start writes and getIntentData reads back, so both sides must use this
     * constant.
     */
    private static final String KEY_INTENT_GOODS_ID = "goods_id";

    /**
     * Request ids handed to NetClient and passed back to every NetCallback method; onLoadSuccess
     * and rollBackPageIndex branch on them.
     */
    private static final int REQUEST_GOODS_DETAIL = 1;
    private static final int REQUEST_GUESS_YOU_LIKE_GOODS_LIST = 2;

    /**
     * Number of full-width rows at the top of the list, matching the five views given to the
     * adapter constructor. The span lookup, the item click guard and both placeholder lists depend
     * on it.
     */
    private static final int HEADER_COUNT = 5;

    /**
     * Replaced in getIntentData; it becomes null there if the intent carries no such extra,
     * because getStringExtra returns null for a missing key.
     */
    private String mGoodsId = "";

    private View view_status_bar_bg;
    private LinearLayout ll_container_header;
    private ImageView iv_back;
    private TextView tv_search_entry;
    private ImageView iv_share;

    private CommonTabLayout commonTabLayout;

    private View view_divider;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout ll_container_bottom_store;
    private LinearLayout ll_container_bottom_cart;
    private LinearLayout ll_container_bottom_kefu;
    private TextView tv_add_cart;
    private TextView tv_buy;
    private TextView tv_goods_cant_buy;

    private LinearLayout ll_container_yushou_bottom_btn;
    private TextView tv_yushou_end_date;
    private TextView tv_yushou_end_time;
    private TextView tv_yushou_deposit;

    private ImageView iv_go_top;

    private LoadService mLoadService;

    private NetClient mNetClient;

    private GoodsDetailImgHolder mGoodsDetailImgHolder;
    private GoodsDetailGoodsHolder mGoodsDetailGoodsHolder;
    private GoodsDetailStoreHolder mGoodsDetailStoreHolder;
    private GoodsDetailHtmlHolder mGoodsDetailHtmlHolder;

    private GuessYouLikeAdapter mAdapter;

    /**
     * Latest detail payload. It stays null until the first successful REQUEST_GOODS_DETAIL, and
     * the share and spec popups return early while it is null.
     */
    private GoodsDetailBean.DataBean mGoodsDetailBean;

    /**
     * Created on first use and reused afterwards, so its product data is set only at creation.
     */
    private GoodsSpecPop mGoodsSpecPop;

    /**
     * Created on the first share tap and reused afterwards.
     */
    private SharePop mSharePop;

    /**
     * Tab labels. Index 0 jumps to list position 0, index 1 to position 3 and index 2 to position
     * 4 (see initCommonTabLayout); mShowIcons must have the same length.
     */
    private String[] mTitles = {"商品", "详情", "推荐"};
    private boolean[] mShowIcons = {false, false, false};

    /**
     * Recommendation paging starts at 1. The load-more listener increments mPageIndex before
     * requesting, and rollBackPageIndex undoes that step when the request fails.
     */
    private int mPageIndex = 1, mPageSize = 10;

    /**
     * Opens the page for one product id; the recommendation grid also calls it to open another
     * product on top of this one.
     */
    public static void start(Context context, String goodsId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(KEY_INTENT_GOODS_ID, goodsId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected boolean isUseCommonTitleBar() {
        return false;
    }

    @Override
    protected void initView() {
        LogUtils.d("initView----" + SystemClock.uptimeMillis());
        view_status_bar_bg = findViewById(R.id.view_status_bar_bg);
        ll_container_header = findViewById(R.id.ll_container_header);
        iv_back = findViewById(R.id.iv_back);
        tv_search_entry = findViewById(R.id.tv_search_entry);
        iv_share = findViewById(R.id.iv_share);
        commonTabLayout = findViewById(R.id.commonTabLayout);
        view_divider = findViewById(R.id.view_divider);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        ll_container_bottom_store = findViewById(R.id.ll_container_bottom_store);
        ll_container_bottom_cart = findViewById(R.id.ll_container_bottom_cart);
        ll_container_bottom_kefu = findViewById(R.id.ll_container_bottom_kefu);
        tv_add_cart = findViewById(R.id.tv_add_cart);
        tv_buy = findViewById(R.id.tv_buy);
        tv_goods_cant_buy = findViewById(R.id.tv_goods_cant_buy);
        ll_container_yushou_bottom_btn = findViewById(R.id.ll_container_yushou_bottom_btn);
        tv_yushou_end_date = findViewById(R.id.tv_yushou_end_date);
        tv_yushou_end_time = findViewById(R.id.tv_yushou_end_time);
        tv_yushou_deposit = findViewById(R.id.tv_yushou_deposit);
        iv_go_top = findViewById(R.id.iv_go_top);
        //状态栏透明和间距处理
        ImmersionBar.setStatusBarView(mActivity, view_status_bar_bg);
    }

    @Override
    protected void initEventAndData() {
        // Registered here and unregistered in onDestroy, so onMessageEvent receives login and
        // logout events for the life of the page.
        EventBus.getDefault().register(this);
        // getIntentData runs first because the goods holder and both requests take mGoodsId. The
        // four holders are built before initRecyclerView because the adapter takes their
        // mHolderView fields.
        getIntentData();
        registerLoadSir();
        initEvent();
        initCommonTabLayout();
        initGoodsDetailImgHolder();
        initGoodsDetailGoodsHolder();
        initGoodsDetailStoreHolder();
        initGoodsDetailHtmlHolder();
        initSmartRefreshLayout();
        initRecyclerView();
        // The activity is the callback, so every result arrives in the NetCallback methods below,
        // tagged with the id and mode given here.
        mNetClient = new NetClient(mActivity, this);
        System.out.println("sssssssssss==>mGoodsId::"+mGoodsId);
        // Both first requests use mode 1. The detail response fills the holders and the bottom
        // bar; the list response appends page 1 after the header placeholders.
        mNetClient.requestProductInfo(REQUEST_GOODS_DETAIL, 1, mGoodsId);

        mNetClient.requestGuessYouLikeGoodsList(REQUEST_GUESS_YOU_LIKE_GOODS_LIST, 1, mPageIndex, mPageSize);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The image holder is told about each lifecycle step, as in onPause, onBackPressed and
        // onConfigurationChanged.
        mGoodsDetailImgHolder.onResume();
    }

    private void getIntentData() {
        mGoodsId = getIntent().getStringExtra(KEY_INTENT_GOODS_ID);
    }

    private void registerLoadSir() {
        // Wraps the content in a state overlay. It starts on GoodsDetailCallback and stays there
        // until a request result switches it to success, timeout or error.
        mLoadService = new LoadSir.Builder()
                .addCallback(new GoodsDetailCallback())
                .addCallback(new TimeoutCallback())
                .addCallback(new ErrorCallback())
                .build()
                .register(this, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        // Any of the three retry views restarts the page from scratch. The overlay
                        // returns to its loading state, the detail is requested again with mode 5,
                        // and paging resets to page 1. The list is then replaced by fresh
                        // placeholders so old recommendations are dropped before page 1 is fetched
                        // again.
                        switch (v.getId()) {
                            case R.id.ll_bl_loadsir_timeout:
                            case R.id.ll_bl_loadsir_empty:
                            case R.id.ll_bl_loadsir_error:
                                mLoadService.showCallback(GoodsDetailCallback.class);
                                mNetClient.requestGoodsDetail(REQUEST_GOODS_DETAIL, 5, mGoodsId);
                                mPageIndex = 1;
                                // These are the same empty GoodsBean entries initRecyclerView
                                // uses, so the header rows keep positions 0 to 4.
                                List<GoodsBean> headerList = new ArrayList<>();
                                for (int i = 0; i < HEADER_COUNT; i++) {
                                    headerList.add(new GoodsBean());
                                }
                                mAdapter.setNewInstance(headerList);
                                mNetClient.requestGuessYouLikeGoodsList(REQUEST_GUESS_YOU_LIKE_GOODS_LIST, 5, mPageIndex, mPageSize);
                                break;
                        }
                    }
                });
        mLoadService.showCallback(GoodsDetailCallback.class);
    }

    private void initCommonTabLayout() {
        ArrayList<CommonTabBean> tabEntities = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            tabEntities.add(new CommonTabBean(mTitles[i], mShowIcons[i], -1, -1));
        }
        commonTabLayout.setTabData(tabEntities);
        commonTabLayout.setOnTabSelectListener(new CommonTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(View view, int position) {
                // Jumps the list so the chosen section sits just under the top bar. The targets 0,
                // 3 and 4 must match the order of header views given to the adapter.
                int headerDy = 0;
                move = true;
                //标题高度
                int headerHeight = SizeUtils.dp2px(48 + 48);
                //状态栏高度
                int statusBarHeight = ImmersionBar.getStatusBarHeight(mActivity);
                headerDy = headerHeight + statusBarHeight;
                switch (position) {
                    case 0://商品
                        moveToPosition((LinearLayoutManager) recyclerView.getLayoutManager(), recyclerView, 0);
                        break;
                    case 1://详情
                        moveToPosition((LinearLayoutManager) recyclerView.getLayoutManager(), recyclerView, 3);
                        break;
                    case 2://推荐
                        moveToPosition((LinearLayoutManager) recyclerView.getLayoutManager(), recyclerView, 4);
                        break;
                }
            }

            @Override
            public void onTabReselect(View view, int position) {
                // Tapping the current tab again repeats the same jump, so the user can return to
                // the section start after scrolling within it.
                int headerDy = 0;
                //标题高度
                int headerHeight = SizeUtils.dp2px(48 + 48);
                //状态栏高度
                int statusBarHeight = ImmersionBar.getStatusBarHeight(mActivity);
                headerDy = headerHeight + statusBarHeight;
                switch (position) {
                    case 0://商品
                        moveToPosition((LinearLayoutManager) recyclerView.getLayoutManager(), recyclerView, 0);
                        break;
                    case 1://详情
                        moveToPosition((LinearLayoutManager) recyclerView.getLayoutManager(), recyclerView, 3);
                        break;
                    case 2://推荐
                        mIsUserScroll = false;
                        moveToPosition((LinearLayoutManager) recyclerView.getLayoutManager(), recyclerView, 4);
                        break;
                }
            }
        });
    }

    private void initGoodsDetailImgHolder() {
        // Only mHolderView is used from here, by initRecyclerView when it builds the adapter.
        mGoodsDetailImgHolder = new GoodsDetailImgHolder(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, SizeUtils.getHeight(1.0, 0));
    }

    private void initGoodsDetailGoodsHolder() {
        // Takes mGoodsId, so getIntentData must already have run.
        mGoodsDetailGoodsHolder = new GoodsDetailGoodsHolder(mActivity, mGoodsId);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);

        mGoodsDetailGoodsHolder.setOnSpecClickListener(new GoodsDetailGoodsHolder.OnSpecClickListener() {
            @Override
            public void onSpecClick(View view) {

                // Tapping the spec row opens the spec popup in select mode; nothing happens until
                // the detail has loaded.
                showGoodsSpecPop(GoodsSpecPop.FUNC_SELECT_SPEC, GoodsSpecPop.GOODS_TYPE_NORMAL);
            }
        });
    }

    private void initGoodsDetailStoreHolder() {
        mGoodsDetailStoreHolder = new GoodsDetailStoreHolder(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = SizeUtils.dp2px(10);
    }

    private void initGoodsDetailHtmlHolder() {
        mGoodsDetailHtmlHolder = new GoodsDetailHtmlHolder(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = SizeUtils.dp2px(10);
        layoutParams.bottomMargin = SizeUtils.dp2px(10);
    }

    private void initSmartRefreshLayout(){
        // Only pull-up loading is used; pull-down refresh is switched off.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request, so a failure must roll it back
                // (rollBackPageIndex). Mode 3 is what the failure and completion handlers check
                // before stopping the footer.
                mPageIndex = mPageIndex + 1;
                mNetClient.requestGuessYouLikeGoodsList(REQUEST_GUESS_YOU_LIKE_GOODS_LIST, 3, mPageIndex, mPageSize);
            }
        });
    }

    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows take both columns and recommended items one each. With HEADER_COUNT
                // 5, position 4 spans 2 and position 5 spans 1.
                return position < HEADER_COUNT ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        // The title row is inflated without a parent, so its 62dp height is set here by hand.
        View view_guess_you_like = LayoutInflater.from(mActivity).inflate(R.layout.layout_header_guess_you_like, null);
        int height = SizeUtils.dp2px(62);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, height);
        view_guess_you_like.setLayoutParams(layoutParams);

        // The order of the five views here is what the tab jumps to positions 3 and 4 rely on.
        mAdapter = new GuessYouLikeAdapter(mActivity,
                mGoodsDetailImgHolder.mHolderView, mGoodsDetailGoodsHolder.mHolderView,
                mGoodsDetailStoreHolder.mHolderView, mGoodsDetailHtmlHolder.mHolderView,
                view_guess_you_like);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Only rows after the headers open a product. Position 5 is the first recommended
                // item, and positions 0 to 4 are placeholders.
                if (position > HEADER_COUNT - 1) {
                    GoodsBean item = mAdapter.getData().get(position);
                    GoodsDetailActivity.start(mActivity, item.product_id);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.d("onScrolled", "onScrollStateChanged");
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //垂直理论距离，这种方式有点不太准确
                mRvVerticalOffset += dy;
                //垂直实际距离
                mRvVerticalOffset = recyclerView.computeVerticalScrollOffset();
                Log.d("onScrolled", "===========>" + mRvVerticalOffset + "===========>" + dy);
                // fraction is the scroll offset divided by 360dp, capped at 1. For example, 180dp
                // scrolled gives 0.5, so the bar background alpha becomes (int)(255 * 0.5) = 127.
                float fraction = mRvVerticalOffset * 1f / SizeUtils.dp2px(360);
                if (fraction > 1) {
                    fraction = 1f;
                }
                // The bar background, search entry, tabs and divider all fade in together using
                // the same fraction.
                if (fraction >= 0 && fraction <= 1) {
                    view_status_bar_bg.setBackgroundColor(Color.argb((int) (255 * fraction), 255, 255, 255));
                    ll_container_header.setBackgroundColor(Color.argb((int) (255 * fraction), 255, 255, 255));

                    tv_search_entry.setVisibility(View.VISIBLE);
                    tv_search_entry.setAlpha(fraction);

                    commonTabLayout.setVisibility(View.VISIBLE);
                    commonTabLayout.setAlpha(fraction);

                    view_divider.setVisibility(View.VISIBLE);
                    view_divider.setAlpha(fraction);
                }
                // The back and share icons cross-fade. The white icons fade out over the first
                // half (fraction 0.25 gives alpha 0.5), and the black icons fade in over the
                // second half (fraction 0.75 gives alpha 0.5).
                if (fraction >= 0 && fraction <= 0.5) {
                    iv_back.setImageResource(R.drawable.icon_goods_detail_back_white);
                    iv_back.setAlpha(1f - (fraction * 2));

                    iv_share.setImageResource(R.drawable.icon_goods_detail_share_white);
                    iv_share.setAlpha(1f - (fraction * 2));
                } else {
                    iv_back.setImageResource(R.drawable.icon_goods_detail_back_black);
                    iv_back.setAlpha((fraction * 2) - 1f);

                    iv_share.setImageResource(R.drawable.icon_goods_detail_share_black);
                    iv_share.setAlpha((fraction * 2) - 1f);
                }
                // Finishes a jump that moveToPosition began with scrollToPosition when the target
                // lay below the visible rows. Now that the row is laid out, the second call can
                // align it under the top bar. The flag is cleared first so this runs once.
                if (mIsContinueMove) {
                    mIsContinueMove = false;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    moveToPosition(layoutManager, recyclerView, mScrollTargetPosition);
                }
                // The tab highlight compares the top bar's bottom edge with rows 3 and 4. Tab 0
                // applies above row 3, tab 1 while inside row 3, and tab 2 once row 4 is reached.
                // findViewByPosition returns null for rows that are not laid out, so those checks
                // are skipped; the row 4 check runs last and wins.
                int bottomHeaderHeight = ll_container_header.getBottom();
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                View itemView3 = layoutManager.findViewByPosition(3);
                if (itemView3 != null) {
                    int itemView3Top = itemView3.getTop();
                    int itemView3Bottom = itemView3.getBottom();
                    if (bottomHeaderHeight < itemView3Top) {
                        Log.d("location", "显示商品");
                        commonTabLayout.setCurrentItem(0);
                    }
                    if (bottomHeaderHeight >= itemView3Top && bottomHeaderHeight < itemView3Bottom) {
                        Log.d("location", "显示详情");
                        commonTabLayout.setCurrentItem(1);
                    }
                }
                View itemView4 = layoutManager.findViewByPosition(4);
                if (itemView4 != null) {
                    int itemView4Top = itemView4.getTop();
                    if (bottomHeaderHeight >= itemView4Top) {
                        Log.d("location", "显示推荐");
                        commonTabLayout.setCurrentItem(2);
                    }
                }
                //第一行视图滑动动效
                if (recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0)) == 0) {
                    // Parallax: while row 0 is the first child, it is shifted by half its scrolled
                    // distance. A top of -200px gives a translationY of 100px.
                    View firstView = recyclerView.getChildAt(0);
                    float transY = -firstView.getTop() / 2f;
                    firstView.setTranslationY(transY);
                }
                //回到顶部按钮显示隐藏
                if (mRvVerticalOffset > SizeUtils.dp2px(100)) {
                    if (iv_go_top.getVisibility() == View.GONE) {
                        iv_go_top.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (iv_go_top.getVisibility() == View.VISIBLE) {
                        iv_go_top.setVisibility(View.GONE);
                    }
                }

            }
        });
        // Placeholders fill the header positions, so real items start at HEADER_COUNT and addData
        // in onLoadSuccess appends after them.
        List<GoodsBean> dataList = new ArrayList<>();
        for (int i = 0; i < HEADER_COUNT; i++) {
            dataList.add(new GoodsBean());
        }
        mAdapter.setNewInstance(dataList);
    }

    private int mDetailInitY;
    private int mRecommendInitY;
    /**
     * Vertical scroll offset in pixels, refreshed from computeVerticalScrollOffset on every scroll
     * event.
     */
    private int mRvVerticalOffset;

    private boolean move;

    /**
     * Set by moveToPosition when the target row is not laid out yet; the next onScrolled call
     * consumes both fields.
     */
    private boolean mIsContinueMove;
    private int mScrollTargetPosition;

    //用户滑动
    private boolean mIsUserScroll = true;

    private void initEvent() {
        // The activity is the click listener for each of these views; the ids handled are listed
        // in processClick.
        iv_back.setOnClickListener(this);
        tv_search_entry.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        ll_container_bottom_store.setOnClickListener(this);
        ll_container_bottom_cart.setOnClickListener(this);
        ll_container_bottom_kefu.setOnClickListener(this);
        tv_add_cart.setOnClickListener(this);
        tv_buy.setOnClickListener(this);
        ll_container_yushou_bottom_btn.setOnClickListener(this);
        iv_go_top.setOnClickListener(this);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search_entry:
                SearchActivity.start(mActivity);
                break;
            case R.id.iv_share:

                showSharePop();
                break;
            case R.id.ll_container_bottom_cart:
                // The cart needs a login; a logged-out user is sent to the login screen instead.
                if (!UserInfoManager.getInstance(mActivity).isLogin()) {
                    LoginActivity.start(mActivity);
                    return;
                }
                CartActivity.start(mActivity);
                break;
            case R.id.tv_add_cart:
                // Add-to-cart and buy open the same spec popup, differing only in function type.
                showGoodsSpecPop(GoodsSpecPop.FUNC_ADD_CART, GoodsSpecPop.GOODS_TYPE_NORMAL);
                break;
            case R.id.tv_buy:
                showGoodsSpecPop(GoodsSpecPop.FUNC_BUY, GoodsSpecPop.GOODS_TYPE_NORMAL);
                break;
            case R.id.iv_go_top:
                // Smooth scrolling to row 0 also drives onScrolled, which fades the bar back to
                // transparent and hides this button.
                recyclerView.smoothScrollToPosition(0);
                break;
        }
    }

    private void showSharePop() {
        // The popup is created even before the data arrives, but it is shown only once the detail
        // has loaded.
        if (mSharePop == null) {
            mSharePop = new SharePop(mActivity);
        }
        if (mGoodsDetailBean == null) {
            return;
        }
        List<String> banners = mGoodsDetailBean.banner;
        // The first banner image is shared; the URL stays empty when there are no banners.
        String imgUrl = "";
        if (banners != null && banners.size() > 0) {
            imgUrl = banners.get(0);
        }
        mSharePop.setData(Constant.ShareEntry.SHARE_ENTRY_GOODS_DETAIL_ACTIVITY, mGoodsId, "我看上了这款商品，帮我看看咋样呀～", imgUrl,
                mGoodsDetailBean.name, mGoodsDetailBean.price, "长按识别 商品详情");
        mSharePop.showPopupWindow();
    }

    @Override
    public void onLoadStart(int requestId, int requestMode) {
    }

    @Override
    public void onNetworkFail(int requestId, int requestMode) {
        // A failed load-more steps the page back and stops the footer. The overlay switches to the
        // timeout view only if content has not been shown yet, so a failure on a loaded page just
        // shows a toast.
        rollBackPageIndex(requestId, requestMode);
        if (requestId == REQUEST_GUESS_YOU_LIKE_GOODS_LIST
                && requestMode == 3) {
            refreshLayout.finishLoadMore();
        }

        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }

        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestId, int requestMode, ApiException e) {
        // The page rolls back and the overlay is handled as in onNetworkFail, but the footer is
        // not stopped here.
        rollBackPageIndex(requestId, requestMode);
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onLoadSuccess(int requestId, int responseMode, CacheResult<NetResult> cacheResult) {
        switch (requestId) {
            case REQUEST_GOODS_DETAIL:
                Gson gson = new Gson();
                // The cast relies on the result for this id being a GoodsDetailBean. A null data
                // field shows the error view if nothing has been shown yet, plus a toast.
                mGoodsDetailBean = ((GoodsDetailBean) cacheResult.getData()).data;

                if (mGoodsDetailBean == null) {
                    if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
                        mLoadService.showCallback(ErrorCallback.class);
                    }
                    ToastUtils.showServerFail(mActivity);
                    return;
                }

                System.out.println("=============hoo==================>>>>>"+mGoodsDetailBean.image);

                // Writes the product id, name, image and price to shared preferences under these
                // keys; the price is turned into a string by concatenation.
                SPUtils.getInstance(mActivity).putString("product_info_p_id", mGoodsDetailBean.product_id).apply();
                SPUtils.getInstance(mActivity).putString("product_info_name", mGoodsDetailBean.name).apply();
                SPUtils.getInstance(mActivity).putString("product_info_avatar", mGoodsDetailBean.image).apply();
                SPUtils.getInstance(mActivity).putString("product_info_gender", ""+mGoodsDetailBean.price).apply();

                // The overlay switches to content first. Then each holder and the bottom bar are
                // filled from the same bean.
                mLoadService.showSuccess();
                mGoodsDetailImgHolder.setDataAndRefreshHolderView(mGoodsDetailBean);
                mGoodsDetailGoodsHolder.setDataAndRefreshHolderView(mGoodsDetailBean);
                mGoodsDetailStoreHolder.setDataAndRefreshHolderView(mGoodsDetailBean);
                mGoodsDetailHtmlHolder.setDataAndRefreshHolderView(mGoodsDetailBean);
                refreshBottomBtnUI(mGoodsDetailBean);
                break;
            case REQUEST_GUESS_YOU_LIKE_GOODS_LIST:
                // totalPage is ceil(count / pageSize). With count 23 and size 10 it is 3, so pages
                // 1 to 3 append and page 3 sets no-more-data. With count 0, totalPage is 0, so
                // page 1 appends nothing and loading stops.
                GoodsListBean.DataBean guessYouLikeBean = ((GoodsListBean) cacheResult.getData()).data;
                if (guessYouLikeBean == null) {
                    return;
                }
                //根据总条数计算总页码
                int totalPage = (int) Math.ceil(guessYouLikeBean.count * 1.0 / mPageSize);
                if (mPageIndex <= totalPage) {
                    mAdapter.addData(guessYouLikeBean.lists);
                }
                if (mPageIndex >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                }
                break;
        }
    }

    private void refreshBottomBtnUI(GoodsDetailBean.DataBean data) {
        // The default state shows buy and hides add-to-cart. Status 0 (off the shelf) is checked
        // before quantity <= 0 (sold out); either one hides every buy button and shows the
        // cannot-buy label with its text.
        if (data == null) {
            return;
        }
        GoodsDetailBean.ActBean yushouBean = data.active;
        tv_add_cart.setVisibility(View.GONE);
        tv_buy.setVisibility(View.VISIBLE);
        //0 已下架
        if (data.status == 0) {
            tv_add_cart.setVisibility(View.GONE);
            tv_buy.setVisibility(View.GONE);
            ll_container_yushou_bottom_btn.setVisibility(View.GONE);
            tv_goods_cant_buy.setVisibility(View.VISIBLE);
            tv_goods_cant_buy.setText("已下架");
        } else if (data.quantity <= 0) {    //库存不足
            tv_add_cart.setVisibility(View.GONE);
            tv_buy.setVisibility(View.GONE);
            ll_container_yushou_bottom_btn.setVisibility(View.GONE);
            tv_goods_cant_buy.setVisibility(View.VISIBLE);
            tv_goods_cant_buy.setText("已售罄");
        }
    }

    @Override
    public void onLoadFail(int requestId, int requestMode, ApiException e) {
        // Shows the message carried by the exception instead of a generic server-failure toast.
        rollBackPageIndex(requestId, requestMode);
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(ErrorCallback.class);
        }
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int requestId, int requestMode, ApiException e) {
        rollBackPageIndex(requestId, requestMode);
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(ErrorCallback.class);
        }
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestId, int requestMode, ApiException e) {
        // Shows the exception's message and code together, after the same rollback and overlay
        // handling as the other failures.
        rollBackPageIndex(requestId, requestMode);
        if (mLoadService.getCurrentCallback() != SuccessCallback.class) {
            mLoadService.showCallback(TimeoutCallback.class);
        }
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }

    /**
     * Only load-more requests for recommendations (mode 3) step back, and never below page 1. If
     * page 3 fails, the index returns to 2 and the next load-more asks for page 3 again.
     */
    private void rollBackPageIndex(int requestId, int requestMode) {
        if (requestId == REQUEST_GUESS_YOU_LIKE_GOODS_LIST && requestMode == 3 && mPageIndex > 1) {
            mPageIndex = mPageIndex - 1;
        }
    }

    @Override
    public void onLoadComplete(int requestId, int requestMode) {
        // Stops the load-more footer only for mode 3 recommendation requests; other requests leave
        // it alone.
        if (requestId == REQUEST_GUESS_YOU_LIKE_GOODS_LIST
                && requestMode == 3) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 显示商品规格弹窗
     *
     * @param funcType  0 加入购物车 1 立即购买 3 选择规格
     * @param goodsType 商品类型
     */
    private void showGoodsSpecPop(int funcType, int goodsType) {
        // Returns silently until the detail has loaded. A logged-out user gets the login screen
        // started, and the method still goes on to show the popup.
        if (mGoodsDetailBean == null) {
            return;
        }
        if (!UserInfoManager.getInstance(mActivity).isLogin()) {
            LoginActivity.start(mActivity);
        }
        if (mGoodsSpecPop == null) {
            // Store, product, image, price, quantity and status are given to the popup only when
            // it is first created, so later detail reloads do not reach an existing popup.
            mGoodsSpecPop = new GoodsSpecPop(mActivity);
            List<String> banners = mGoodsDetailBean.banner;
            String imgUrl = "";
            if (banners != null && banners.size() > 0) {
                imgUrl = banners.get(0);
            }
            mGoodsSpecPop.setOnSelectListener(new GoodsSpecPop.OnSelectListener() {
                @Override
                public void onSelect(String str, boolean isSelected) {
                    // The selected spec text, or the prompt when the selection is cleared, is
                    // written back into the goods holder.
                    if (isSelected) {
                        mGoodsDetailGoodsHolder.setGoodsSpec(str);
                    } else {
                        mGoodsDetailGoodsHolder.setGoodsSpec("请选择商品规格");
                    }
                }
            });
            mGoodsSpecPop.setData(mGoodsDetailBean.store_id, mGoodsId, mGoodsDetailBean.image,
                    mGoodsDetailBean.price, mGoodsDetailBean.quantity, mGoodsDetailBean.status);
        }
        // The function and goods type are set on every show because one popup instance serves
        // select, add-to-cart and buy.
        mGoodsSpecPop.setFuncType(funcType);
        mGoodsSpecPop.setGoodsType(goodsType);
        mGoodsSpecPop.setSpellGroupId("");
        mGoodsSpecPop.setBottomBtn();
        mGoodsSpecPop.showPopupWindow();
    }

    @Override
    public void onBackPressed() {
        // The image holder handles back first, then the default back handling runs.
        mGoodsDetailImgHolder.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGoodsDetailImgHolder.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TypeEvent messageEvent) {
        // A login or logout requests the detail again with mode 7; the result goes through
        // onLoadSuccess like the first load.
        switch (messageEvent.type) {
            case TypeEvent.NOTIFY_LOGIN:
            case TypeEvent.NOTIFY_LOGOUT:
                mNetClient.requestGoodsDetail(REQUEST_GOODS_DETAIL, 7, mGoodsId);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI resources held for this activity and ends the EventBus
        // registration made in initEventAndData.
        UMShareAPI.get(this).release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mGoodsDetailImgHolder.onConfigurationChanged(newConfig);
    }

    /**
     * 将要跳转的条目移到第一个可见条目之下 使其在最上方显示
     */
    private void moveToPosition(LinearLayoutManager manager, RecyclerView recyclerView, int position) {
        mIsUserScroll = false;
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        //标题高度
        int headerHeight = SizeUtils.dp2px(48 + 48);
        //状态栏高度
        int statusBarHeight = ImmersionBar.getStatusBarHeight(mActivity);
        int headerDy = headerHeight + statusBarHeight;
        if (position <= firstItem) {
            recyclerView.scrollToPosition(position);
            final int finalHeaderDy = headerDy;
            // Posted so that scrollBy runs after the layout caused by scrollToPosition, when the
            // target is the top row.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.scrollBy(0, -finalHeaderDy);
                }
            });
        } else if (position <= lastItem) {
            // Children are laid out in adapter order, so the target's child index is its distance
            // from the first visible position.
            int offset = position - firstItem;
            int dy = recyclerView.getChildAt(offset).getTop() - headerDy;
            recyclerView.scrollBy(0, dy);
        } else {
            recyclerView.scrollToPosition(position);
            mIsContinueMove = true;
            mScrollTargetPosition = position;
        }
        mIsUserScroll = true;
    }

}
