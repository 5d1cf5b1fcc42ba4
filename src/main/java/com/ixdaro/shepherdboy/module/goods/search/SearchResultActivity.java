/*
 * Shows goods search results for either a typed keyword or the goods a coupon can be used on,
 * picked by a function-type extra that one of the two static start methods sets. initEventAndData
 * wires the views, reads the intent, builds the sort tabs, paging listeners and adapters, then
 * sends the first goods request through a NetClient that reports back to this activity as its
 * NetCallback. Every goods request is built from shared fields: keyword, coupon id and type, a
 * JSON sort array from mSortType and mSortMode, and mPageIndex with mPageSize. Tab changes, the
 * price re-tap, the IME search action and load-more change those fields and request again. The
 * callbacks route by request code: success fills or appends an adapter and decides when paging
 * ends, and failures roll back the page index and switch the LoadSir overlay.
 */
package com.ixdaro.shepherdboy.module.goods.search;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.loadsir.callback.EmptyJsonCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.ErrorCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.LoadingCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.TimeoutCallback;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ColorUtils;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.CommonTabBean;
import com.ixdaro.baselibrary.widget.CommonTabLayout;
import com.ixdaro.baselibrary.wrapper.TextWatcherWrapper;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsListBean;
import com.ixdaro.shepherdboy.module.goods.cart.CartActivity;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.pop.GoodsSpecPop;
import com.ixdaro.shepherdboy.module.goods.search.adapter.SearchResultGoodsAdapter;
import com.ixdaro.shepherdboy.module.goods.search.adapter.SearchResultStoreAdapter;
import com.ixdaro.shepherdboy.module.goods.search.bean.SearchStoreListBean;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;
import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.kingja.loadsir.core.Transport;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zchu.rxcache.data.CacheResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页面 <br>
 */
public class SearchResultActivity extends BaseActivity implements NetCallback {

    /**
     * Intent extra keys. The two start methods write them and getIntentData reads them, so all
     * three must use the same constants.
     */
    private static final String KEY_INTENT_FUNC_TYPE                = "func_type";
    private static final String KEY_INTENT_KEYWORD                  = "keyword";
    private static final String KEY_INTENT_COUPON_ID                = "coupon_id";
    private static final String KEY_INTENT_COUPON_TYPE              = "coupon_type";
    private static final String KEY_INTENT_COUPON_USE_CONDITION     = "coupon_use_condition";

    /** 关键词搜索 */
    public  static final int    FUNC_TYPE_KEYWORD_SEARCH                = 0;
    /** 优惠券可用商品搜索 */
    public  static final int    FUNC_TYPE_COUPON_SEARCH                 = 1;
        
    /** 启动当前页 - 关键词搜索 */
    public static void start(Context context, int funcType, String keyword) {
        // Keyword mode sets no coupon extras, so getIntentData overwrites mCouponId and
        // mCouponUseCondition with null and reads 0 for the coupon type.
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra(KEY_INTENT_FUNC_TYPE,funcType);
        intent.putExtra(KEY_INTENT_KEYWORD,keyword);
        context.startActivity(intent);
    }

    /** 启动当前页 - 优惠券可用商品搜索 */
    public static void start(Context context, int funcType, String couponId, int couponType, String couponUseCondition) {
        // Coupon mode sets no keyword extra, so mKeyword is read as null and stays null until the
        // user edits the search box.
        Intent intent = new Intent(context, SearchResultActivity.class);
        intent.putExtra(KEY_INTENT_FUNC_TYPE,funcType);
        intent.putExtra(KEY_INTENT_COUPON_ID,couponId);
        intent.putExtra(KEY_INTENT_COUPON_TYPE,couponType);
        intent.putExtra(KEY_INTENT_COUPON_USE_CONDITION,couponUseCondition);
        context.startActivity(intent);
    }

    /**
     * Request codes handed to NetClient and passed back as reqType in every callback, where they
     * pick the success handler and the failure handling.
     */
    private static final int REQUEST_SEARCH_GOODS_LIST      = 0x01;         // 关键词搜索商品列表
    private static final int REQUEST_SEARCH_STORE_LIST      = 0x02;         // 关键词搜索店铺列表
    /** item样式 */
    public  static       int itemStyle = SearchResultGoodsAdapter.ITEM_STYLE_GRID; // 0 双列显示 , 1 大图显示


    private int          mFuncType;                                         // 功能类型
    private String       mKeyword = "";                                     // 关键词
    private NetClient    mNetClient;                                        // 网络请求
    private LoadService  mLoadServiceGoods;                                 // loadsir商品请求加载界面
    private LoadService  mLoadServiceStore;                                 // loadsir店铺请求加载界面

    private ImageView          iv_back;                                     // 返回按钮
    private TextView           tv_search_keyword;                           // 搜索关键词
    private EditText           et_search_keyword;                           // 在结果中搜索
    private ImageView          iv_switch_layout;                            // 切换布局
    private CommonTabLayout    commonTabLayout;                             // tab栏
    private TextView           tv_coupon_use_condition_desc;                // 优惠券使用条件描述
    private SmartRefreshLayout refreshLayout_goods;                         // 商品结果刷新
    private RecyclerView       rv_goods;                                    // 商品结果列表
    private SmartRefreshLayout refreshLayout_store;                         // 店铺结果刷新
    private RecyclerView       rv_store;                                    // 店铺结果列表
    private LinearLayout       ll_container;
    private TextView           tv_solid;                                    // 固化菜单区域
    private TextView           bl_loadsir_empty_json;                                    // 空数据提示文字

    private String   mCouponId = "";           // 优惠券ID
    private int      mCouponType;              // 优惠券类型
    private String   mCouponUseCondition = ""; // 优惠券使用条件描述
    private GoodsSpecPop           mGoodsSpecPop;                           // 商品规格弹框
    private SearchResultGoodsAdapter mSearchResultGoodsAdapter;             // 搜索结果商品
    private SearchResultStoreAdapter mSearchResultStoreAdapter;             // 搜索结果店铺

    private String[] mTitles      = {"综合","销量","新品","价格","店铺"};       // tab栏标题
    private boolean[] mShowIcons   = {false,false,false,true,false};         // tab栏是否展示图标
    private int[] mIconUnselectIds = {-1,-1,-1,R.drawable.icon_sort_arrow_default,-1};
    private int[] mIconSelectIds   = {-1,-1,-1,R.drawable.icon_sort_arrow_up,-1};

    /**
     * mSortType always equals the selected tab position (0 to 4). mSortMode is set to 0 on every
     * tab select and flipped between 0 and 1 only by re-tapping the price tab. getSortJsonArr
     * sends both with each goods request.
     */
    private int mSortType;  // 排序类型 0 综合 ,1 销量从高到低 ,2 最近上架 ,3 价格排序 ,4店铺
    private int mSortMode;  // 排序模式 0 升序 ,1 降序

    /**
     * Page numbers start at 1. Each fresh query resets them to 1, load-more increments them before
     * requesting, and goods failures during load-more step them back.
     */
    private int mPageIndex     = 1;    // 商品列表当前页码
    private int mPageSize      = 10;  // 商品列表每页显示条目个数
    private int mPageIndex_Store     = 1;//店铺列表当前页码
    private int mPageSize_Store      = 10;//店铺列表每页显示条目数量
    /**
     * Set to -1 when a goods tab is selected and to 1 when the store tab is selected.
     */
    private int tabType =-1;//当前列表类型 -1 -> 商品列表 ;1 -->店铺列表
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected boolean isUseCommonTitleBar() {
        return false;
    }

    @Override
    protected void initView() {
        iv_back                      = findViewById(R.id.iv_back);
        tv_search_keyword            = findViewById(R.id.tv_search_keyword);
        et_search_keyword            = findViewById(R.id.et_search_keyword);
        iv_switch_layout             = findViewById(R.id.iv_switch_layout);
        commonTabLayout              = findViewById(R.id.commonTabLayout);
        tv_coupon_use_condition_desc = findViewById(R.id.tv_coupon_use_condition_desc);
        refreshLayout_goods          = findViewById(R.id.refreshLayout_goods);
        rv_goods                     = findViewById(R.id.rv_goods);
        refreshLayout_store          = findViewById(R.id.refreshLayout_store);
        rv_store                     = findViewById(R.id.rv_store);
        ll_container                 = findViewById(R.id.ll_container);
        tv_solid                     = findViewById(R.id.tv_solid);
    }

    @Override
    protected void initEventAndData() {
        // Reset because the static field may still hold the list style from an earlier visit,
        // while initRecyclerView always starts rv_goods as a two-column grid.
        itemStyle = SearchResultGoodsAdapter.ITEM_STYLE_GRID;
        // Must run before setCallBack below, because it is what assigns mLoadServiceGoods.
        registerLoadSir();

        //自定义loadSIr
        mLoadServiceGoods.setCallBack(EmptyJsonCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                LottieAnimationView iv_bl_loadsir_empty_json =
                        view.findViewById(R.id.iv_bl_loadsir_empty_json);
                bl_loadsir_empty_json =  view.findViewById(R.id.tv_bl_loadsir_empty_json);
                iv_bl_loadsir_empty_json.setAnimation("data_empty_goods.json");
                bl_loadsir_empty_json.setText("暂无商品");
            }
        });

        // getIntentData must come before initCommonTabLayout and initRecyclerView, because both
        // branch on mFuncType, which it sets.
        getIntentData();
        initEvent();
        initCommonTabLayout();
        initSmartRefreshLayout();
        initRecyclerView();

        // Created only after every listener is in place. The first request uses load type 1 with
        // page 1 and the default sort, giving type 0 and order 0.
        mNetClient = new NetClient(mActivity, this);
        // 第二个参数为加载类型：1 首次加载 ，3 加载更多
        mNetClient.requestSearchGoodsList(REQUEST_SEARCH_GOODS_LIST, 1, mKeyword, mCouponId, mCouponType, getSortJsonArr(), mPageIndex, mPageSize);
    }

    /**
     * 注册LoadSir
     */
    private void registerLoadSir() {
        // Wraps ll_container in LoadSir. A tap on any of the timeout, empty, empty-json or error
        // areas shows loading again and repeats the goods query with the current keyword, sort and
        // page index.
        mLoadServiceGoods = LoadSir.getDefault().register(ll_container, new Callback.OnReloadListener() {
            /** 点击重试回调 */
            @Override
            public void onReload(View v) {

                switch (v.getId()) {
                    case R.id.ll_bl_loadsir_timeout: // 点击了超时的区域
                    case R.id.ll_bl_loadsir_empty: // 点击了空数据的区域
                    case R.id.ll_bl_loadsir_empty_json: // 点击了空json数据的区域
                    case R.id.ll_bl_loadsir_error: // 点击了错误的区域
                        mLoadServiceGoods.showCallback(LoadingCallback.class);
                        mNetClient.requestSearchGoodsList(REQUEST_SEARCH_GOODS_LIST, 1, mKeyword, mCouponId, mCouponType, getSortJsonArr(), mPageIndex, mPageSize);
                        break;
                }
            }
        });
        // The loading view stays up until the first response's callbacks replace it with success,
        // empty, timeout or error.
        mLoadServiceGoods.showCallback(LoadingCallback.class);
    }

    /**
     * 获取由当前页面启动方传递过来的Intent数据 <br>
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // A missing function type falls back to keyword search.
        mFuncType = intent.getIntExtra(KEY_INTENT_FUNC_TYPE,FUNC_TYPE_KEYWORD_SEARCH);
        mKeyword = intent.getStringExtra(KEY_INTENT_KEYWORD);
        mCouponId = intent.getStringExtra(KEY_INTENT_COUPON_ID);
        mCouponType = intent.getIntExtra(KEY_INTENT_COUPON_TYPE,0);
        mCouponUseCondition = intent.getStringExtra(KEY_INTENT_COUPON_USE_CONDITION);

        tv_search_keyword.setText(mKeyword);
        // In keyword mode the edit box only displays the keyword as its hint and cannot take
        // input. A tap on it goes to processClick, which closes the page.
        et_search_keyword.setInputType(InputType.TYPE_NULL);
        et_search_keyword.setFocusable(false);
        et_search_keyword.setFocusableInTouchMode(false);
        et_search_keyword.setHint(mKeyword);

        // Only coupon mode makes the box editable. Each text change updates mKeyword trimmed, but
        // a request is sent only on the IME search action.
        if (mFuncType==FUNC_TYPE_COUPON_SEARCH) {
            et_search_keyword.setInputType(InputType.TYPE_CLASS_TEXT);
            et_search_keyword.setFocusable(true);
            et_search_keyword.setFocusableInTouchMode(true);
            et_search_keyword.setHint("在结果中搜索");
            et_search_keyword.addTextChangedListener(new TextWatcherWrapper(){
                @Override
                public void afterTextChanged(Editable editable) {
                    mKeyword = editable.toString().trim();
                }
            });
            et_search_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // A search restarts from page 1, clears the no-more-data flag and empties the
                    // adapter before requesting. Returning false leaves the editor action
                    // unconsumed, so the default IME handling still runs.
                    if (actionId== EditorInfo.IME_ACTION_SEARCH) {
                        mPageIndex = 1;
                        refreshLayout_goods.resetNoMoreData();
                        mSearchResultGoodsAdapter.setNewInstance(null);
                        mNetClient.requestSearchGoodsList(REQUEST_SEARCH_GOODS_LIST, 1, mKeyword, mCouponId, mCouponType, getSortJsonArr(), mPageIndex, mPageSize);
                    }
                    return false;
                }
            });

            tv_coupon_use_condition_desc.setVisibility(View.VISIBLE);
            // Puts the coupon condition, wrapped in quotes and drawn in the app theme colour,
            // between two fixed phrases.
            FormatUtils.formatMiddleColor(tv_coupon_use_condition_desc, "以下商品可使用", "“" + mCouponUseCondition + "”","的优惠券", ColorUtils.getColor(R.color.colorAppTheme));

            // The bottom button appears only in coupon mode and opens the cart, which requires
            // login.
            tv_solid.setVisibility(View.VISIBLE);
            tv_solid.setText("去购物车看看");
        }
    }

    /**
     * 事件初始化 <br>
     */
    private void initEvent() {
        // The activity itself is the click listener for these views, and processClick handles each
        // of them.
        iv_back.setOnClickListener(this);
        tv_search_keyword.setOnClickListener(this);
        et_search_keyword.setOnClickListener(this);
        iv_switch_layout.setOnClickListener(this);
        tv_solid.setOnClickListener(this);
    }

    /**
     * 上拉加载更多 <br>
     */
    private void initSmartRefreshLayout() {
        // Pull-to-refresh is off for both lists, so only the load-more footer drives paging.
        refreshLayout_goods.setEnableRefresh(false);
        refreshLayout_goods.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances before the request is sent. Example: if page 2 fails, the
                // failure callbacks set the index back to 1, so the next load-more asks for page 2
                // again.
                mPageIndex ++;//当前页面赋值
                mNetClient.requestSearchGoodsList(REQUEST_SEARCH_GOODS_LIST, 3, mKeyword, mCouponId, mCouponType, getSortJsonArr(), mPageIndex, mPageSize);
            }
        });

        // Same footer-only setup for the store list, which keeps its own page counter.
        refreshLayout_store.setEnableRefresh(false);
        refreshLayout_store.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPageIndex_Store++;
            }
        });
    }

    /**
     * 初始化 RecyclerView <br>
     */
    private void initRecyclerView() {
        // Starts as a two-column grid to match the grid itemStyle set in initEventAndData.
        rv_goods.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // The adapter gets a different origin constant for keyword and coupon searches.
        mSearchResultGoodsAdapter = new SearchResultGoodsAdapter((mFuncType==FUNC_TYPE_KEYWORD_SEARCH) ? SearchResultGoodsAdapter.FROM_SEARCH_RESULT : SearchResultGoodsAdapter.FROM_SEARCH_RESULT_COUPON);
        rv_goods.setAdapter(mSearchResultGoodsAdapter);
        mSearchResultGoodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The clicked position indexes the adapter's own data list, and the item's product
                // id opens the detail page.
                GoodsBean goodsBean = mSearchResultGoodsAdapter.getData().get(position);
                GoodsDetailActivity.start(mActivity, goodsBean.product_id);
            }
        });
        // Child clicks only fire for ids registered here. Tapping the cart icon opens the spec
        // popup to add that item to the cart.
        mSearchResultGoodsAdapter.addChildClickViewIds(R.id.iv_cart);
        mSearchResultGoodsAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
           public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsBean goodsBean = mSearchResultGoodsAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_cart:
                        showGoodsSpecPop(goodsBean);
                        break;
                }
            }
        });

        rv_store.setLayoutManager(new LinearLayoutManager(mActivity));
        mSearchResultStoreAdapter = new SearchResultStoreAdapter();
        rv_store.setAdapter(mSearchResultStoreAdapter);
        // Registers the enter-store button so item child clicks on it reach the listener below.
        mSearchResultStoreAdapter.addChildClickViewIds(R.id.tv_enter_store);
        mSearchResultStoreAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SearchStoreListBean.SearchStoreBean searchStoreBean = mSearchResultStoreAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_enter_store:
                        break;
                }
            }
        });
    }

    /**
     * CommonTabLayout初始化 <br>
     */
    private void initCommonTabLayout() {
        List<CommonTabBean> commonTabBeans = new ArrayList<>();
        // Coupon mode drops the last title, so keyword search shows 5 tabs and coupon search shows
        // 4 (no store tab). The four arrays are aligned by index, and -1 marks a tab with no icon.
        int size = (mFuncType == FUNC_TYPE_KEYWORD_SEARCH) ? mTitles.length : mTitles.length - 1;
        for(int i=0;i<size;i++){
            // Each tab gets its title, icon flag and selected and unselected icons from the same
            // index.
            CommonTabBean commonTabBean = new CommonTabBean(mTitles[i],mShowIcons[i],mIconSelectIds[i],mIconUnselectIds[i]);
            commonTabBeans.add(commonTabBean);
        }
        commonTabLayout.setTabData(commonTabBeans);
        commonTabLayout.setOnTabSelectListener(new CommonTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(View view, int position) {
                // Position 4 exists only in keyword mode. It hides the goods list and the layout
                // toggle and shows the store list.
                if(position==4){//当type 为 4 时 显示店铺列表
                    refreshLayout_goods.setVisibility(View.GONE);
                    refreshLayout_store.setVisibility(View.VISIBLE);
                    iv_switch_layout.setVisibility(View.GONE);
                    // Rewrites the text of the shared empty view so it matches the visible list.
                    bl_loadsir_empty_json.setText("没有搜索到店铺信息哦~");
                }
                else {//否则显示商品信息
                    refreshLayout_goods.setVisibility(View.VISIBLE);
                    refreshLayout_store.setVisibility(View.GONE);
                    iv_switch_layout.setVisibility(View.VISIBLE);
                    bl_loadsir_empty_json.setText("暂无商品");
                }

                // The sort type copies the position and the order resets to 0. Example: selecting
                // price gives type 3 with order 0.
                switch (position) {
                    case 0: // 综合
                        mSortType = 0;
                        mSortMode = 0;
                        break;
                    case 1: // 销量
                        mSortType = 1;
                        mSortMode = 0;
                        break;
                    case 2: // 新品
                        mSortType = 2;
                        mSortMode = 0;
                        break;
                    case 3: // 价格
                        mSortType = 3;
                        mSortMode = 0;
                        break;
                    case 4: // 店铺
                        mSortType = 4;
                        mSortMode = 0;
                        break;
                }
                // Any goods tab restarts the query: page 1, no-more flag cleared, any running
                // load-more footer stopped, and the list emptied before the new request.
                if(position!=4) {//不等于4的情况下为商品列表
                    tabType = -1;//当前选择为 商品列表
                    mPageIndex = 1;
                    refreshLayout_goods.resetNoMoreData();
                    refreshLayout_goods.finishLoadMore();
                    mSearchResultGoodsAdapter.setNewInstance(null);
                    mNetClient.requestSearchGoodsList(REQUEST_SEARCH_GOODS_LIST, 1, mKeyword, mCouponId, mCouponType, getSortJsonArr(), mPageIndex, mPageSize);
                }
                else{//店铺列表
                    // Store tab selection resets the store page counter and re-enables its
                    // load-more footer.
                    tabType = 1;//当前选择为 店铺列表
                    mPageIndex_Store = 1;
                    refreshLayout_store.resetNoMoreData();//启用上拉刷新功能
                }

            }
            @Override
            public void onTabReselect(View view, int position) {
                // Only a re-tap on the price tab (position 3) does anything. It flips mSortMode
                // and the arrow icon, then restarts from page 1. Example: order 0 becomes 1 with a
                // down arrow, and the request sends [{"type":3,"order":1}].
                switch (position) {
                    case 3:
                        ImageView iv_bl_icon = view.findViewById(R.id.iv_bl_icon);
                        if (mSortMode==0) {
                            iv_bl_icon.setImageResource(R.drawable.icon_sort_arrow_down);
                            mSortMode=1;
                        }
                        else {
                            iv_bl_icon.setImageResource(R.drawable.icon_sort_arrow_up);
                            mSortMode=0;
                        }
                        mPageIndex = 1;
                        refreshLayout_goods.resetNoMoreData();
                        refreshLayout_goods.finishLoadMore();
                        mSearchResultGoodsAdapter.setNewInstance(null);
                        mNetClient.requestSearchGoodsList(REQUEST_SEARCH_GOODS_LIST, 1, mKeyword, mCouponId, mCouponType, getSortJsonArr(), mPageIndex, mPageSize);
                        break;
                }
            }
        });
    }

    /**
     * 点击处理 <br>
     */
    @Override
    protected void processClick(View view) {
        // Back and the keyword text both close the page. The search box closes it only in keyword
        // mode, where it is not editable.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search_keyword:
                finish();
                break;
            case R.id.et_search_keyword:
                if (mFuncType!=FUNC_TYPE_COUPON_SEARCH) {
                    finish();
                }
                break;
            case R.id.iv_switch_layout:
                // Swaps only the layout manager while keeping the adapter and its data. itemStyle
                // is updated before the switch.
                if (itemStyle == SearchResultGoodsAdapter.ITEM_STYLE_GRID) {
                    itemStyle = SearchResultGoodsAdapter.ITEM_STYLE_LIST;
                    rv_goods.setLayoutManager(new LinearLayoutManager(mActivity));
                    iv_switch_layout.setImageResource(R.drawable.icon_search_result_list);
                }
                else {
                    itemStyle = SearchResultGoodsAdapter.ITEM_STYLE_GRID;
                    rv_goods.setLayoutManager(new GridLayoutManager(mActivity,2));
                    iv_switch_layout.setImageResource(R.drawable.icon_search_result_grid);
                }
                break;
            case R.id.tv_solid:
                // The cart needs a logged-in user. Otherwise the login page opens and the cart is
                // not started.
                if (!UserInfoManager.getInstance(mActivity).isLogin()) {
                    LoginActivity.start(mActivity);
                    return ;
                }
                CartActivity.start(mActivity);
                break;
        }
    }

    /**
     * 无网回调 <br>
     */
    @Override
    public void onNetworkFail(int reqType, int loadType) {
        // For goods, the timeout view appears only when hasNoShowData reports it for this load
        // type, so results already on screen stay visible.
        if (reqType==REQUEST_SEARCH_GOODS_LIST) { // 商品搜索失败
            if (hasNoShowData(loadType)) {
                mLoadServiceGoods.showCallback(TimeoutCallback.class);
            }
            if (loadType==3) { // 加载更多
                // Undoes the increment from onLoadMore so the same page is asked for on the next
                // try. The guard keeps the index at 1 or higher.
                if (mPageIndex > 1) mPageIndex--;
                refreshLayout_goods.finishLoadMore();
            }
        }
        if(reqType==REQUEST_SEARCH_STORE_LIST){
            if (loadType==3) { // 加载更多
                refreshLayout_store.finishLoadMore();
            }
        }
        // A network-failure toast is shown for any request code.
        ToastUtils.showNetFail(mActivity);
    }

    /**
     * 连接失败回调 <br>
     */
    @Override
    public void onConnectFail(int reqType, int loadType, ApiException e) {
        if (reqType==REQUEST_SEARCH_GOODS_LIST) { // 商品搜索失败
            // Same page rollback as in onNetworkFail, but the load-more footer is left for
            // onLoadComplete to close.
            if (loadType==3 && mPageIndex > 1) { // 加载更多
                mPageIndex--;
            }
            if (hasNoShowData(loadType)) {
                mLoadServiceGoods.showCallback(TimeoutCallback.class);
            }
        }
        // Shows the exception's message as a toast.
        ToastUtils.show(mActivity, e.msg);
    }

    /**
     * 加载开始回调 <br>
     */
    @Override
    public void onLoadStart(int reqType, int loadType) {
    }

    /**
     * 加载成功回调 <br>
     */
    @Override
    public void onLoadSuccess(int reqType, int loadType, CacheResult<NetResult> cacheResult) {
        switch (reqType) {
            case REQUEST_SEARCH_GOODS_LIST:
                afterRequestSearchGoodsList(reqType, loadType, cacheResult);
                break;
            case REQUEST_SEARCH_STORE_LIST:
                afterRequestSearchStoreList(reqType, loadType, cacheResult);
                break;
        }
    }

    /**
     * 请求搜索结果商品列表 - 请求成功的处理 <br>
     */
    private void afterRequestSearchGoodsList(int reqType, int loadType, CacheResult<NetResult> cacheResult) {
        // The cast relies on NetClient returning a GoodsListBean for the goods request code.
        GoodsListBean goodsListBean = (GoodsListBean) cacheResult.getData();
        GoodsListBean.DataBean myData = goodsListBean.data;
        if (myData!=null && myData.lists!=null && myData.lists.size()!=0) {
            mLoadServiceGoods.showSuccess();
            // count * 1.0 forces floating-point division before the ceiling. Example: 25 items at
            // 10 per page give ceil(2.5) = 3 pages, where integer division would give 2.
            int pageCount = (int) Math.ceil(myData.count * 1.0 / mPageSize);
            if (loadType==3) { // 加载更多
                // Load-more appends only while the page is within pageCount, and turns the footer
                // off once the page reaches the last one. Example: page 3 of 3 appends its items
                // and then sets no more data.
                if (mPageIndex<=pageCount) {
                    mSearchResultGoodsAdapter.addData(myData.lists);
                }
                if (mPageIndex>=pageCount) {
                    refreshLayout_goods.setNoMoreData(true);
                }
            }
            else {
                // A fresh load replaces the list. If everything fits on one page, load-more is
                // turned off at once.
                mSearchResultGoodsAdapter.setNewInstance(myData.lists);
                if (mPageIndex>=pageCount) {
                    refreshLayout_goods.setNoMoreData(true);
                }
            }
        }
        else {
            // An empty result on a fresh load clears the list and shows the empty view. An empty
            // load-more page leaves the shown list untouched.
            if (loadType!=3) {
                mSearchResultGoodsAdapter.setNewInstance(null);
                mLoadServiceGoods.showCallback(EmptyJsonCallback.class);
            }
        }
    }

    /**
     * 请求搜索结果店铺列表- 请求成功的处理 <br>
     */
    private void afterRequestSearchStoreList(int reqType, int loadType, CacheResult<NetResult> cacheResult) {
        // Same paging rules as the goods handler, using the store counters. Overlay changes go
        // through mLoadServiceGoods, the only LoadService that registerLoadSir creates.
        SearchStoreListBean storeListBean = (SearchStoreListBean) cacheResult.getData();
        SearchStoreListBean.DataBean myData = storeListBean.data;
        if (myData!=null && myData.lists!=null && myData.lists.size()!=0) {
            mLoadServiceGoods.showSuccess();
            // Example: 11 stores at 10 per page give ceil(1.1) = 2 pages.
            int pageCount = (int) Math.ceil(myData.count * 1.0 / mPageSize_Store);
            if (loadType==3) { // 加载更多
                if (mPageIndex_Store<=pageCount) {
                    mSearchResultStoreAdapter.addData(myData.lists);
                }
                if (mPageIndex_Store>=pageCount) {
                    refreshLayout_store.setNoMoreData(true);
                }
            }
            else {
                mSearchResultStoreAdapter.setNewInstance(myData.lists);
                if (mPageIndex_Store>=pageCount) {
                    refreshLayout_store.setNoMoreData(true);
                }
            }
        }
        else {
            if (loadType!=3) {
                mSearchResultStoreAdapter.setNewInstance(null);
                mLoadServiceGoods.showCallback(EmptyJsonCallback.class);//显示空数据
            }
        }
    }

    /**
     * 加载失败回调 <br>
     */
    @Override
    public void onLoadFail(int reqType, int loadType, ApiException e) {
        // Same page rollback as the other failures, but when nothing is shown it displays the
        // error view rather than the timeout view.
        if (reqType==REQUEST_SEARCH_GOODS_LIST) { // 商品搜索失败
            if (loadType==3 && mPageIndex > 1) { // 加载更多
                mPageIndex--;
            }
            if (hasNoShowData(loadType)) {
                mLoadServiceGoods.showCallback(ErrorCallback.class);
            }
        }
        ToastUtils.show(mActivity, e.msg);
    }

    /**
     * 服务器响应异常 <br>
     */
    @Override
    public void onServerFail(int reqType, int loadType, ApiException e) {
        // Server failures follow the onLoadFail handling but show the shared server-fail toast.
        if (reqType==REQUEST_SEARCH_GOODS_LIST) { // 商品搜索失败
            if (loadType==3 && mPageIndex > 1) { // 加载更多
                mPageIndex--;
            }
            if (hasNoShowData(loadType)) {
                mLoadServiceGoods.showCallback(ErrorCallback.class);
            }
        }
        ToastUtils.showServerFail(mActivity);
    }

    /**
     * 未知错误 <br>
     */
    @Override
    public void onUnknownError(int reqType, int loadType, ApiException e) {
        // Unknown errors roll back like the others, show the timeout view when nothing is shown,
        // and toast the message joined with the error code.
        if (reqType==REQUEST_SEARCH_GOODS_LIST) { // 商品搜索失败
            if (loadType==3 && mPageIndex > 1) { // 加载更多
                mPageIndex--;
            }
            if (hasNoShowData(loadType)) {
                mLoadServiceGoods.showCallback(TimeoutCallback.class);
            }
        }
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }

    /**
     * 加载完成回调<br>
     */
    @Override
    public void onLoadComplete(int reqType, int loadType) {
        // Only load-more requests (type 3) use the footer, so only they need it closed here,
        // whatever the outcome.
        if (reqType==REQUEST_SEARCH_GOODS_LIST && loadType==3) {
            refreshLayout_goods.finishLoadMore();
        }
        if(reqType==REQUEST_SEARCH_STORE_LIST){
            if (loadType==3) { // 加载更多
                refreshLayout_store.finishLoadMore();
            }
        }
    }

    /**
     * 获取排序参数 <br>
     */
    private String getSortJsonArr() {
        // Sends the sort as a one-element JSON array. Example: the default state gives
        // [{"type":0,"order":0}].
        JsonArray jsonParams = new JsonArray();
        JsonObject params = new JsonObject();

        params.addProperty("type", mSortType);
        params.addProperty("order", mSortMode);
        jsonParams.add(params);
        return jsonParams.toString();
    }

    /**
     * 显示商品规格弹框 <br>
     */
    private void showGoodsSpecPop(GoodsBean goodsBean) {
        // A new popup is built on each cart tap, set to add-to-cart mode and given the item's
        // store id, product id, image and price.
        mGoodsSpecPop = new GoodsSpecPop(mActivity);
        mGoodsSpecPop.setFuncType(GoodsSpecPop.FUNC_ADD_CART);
        mGoodsSpecPop.setData(goodsBean.store_id, goodsBean.product_id, goodsBean.image, goodsBean.price);
        mGoodsSpecPop.showPopupWindow();
    }
}
