/*
 * Shows a page built from a list of modules fetched over the network, above a two-column grid of
 * goods, and adapts its behaviour to the activity that hosts it. initEventAndData registers for
 * EventBus events, fixes the header tab id, sets up the grid and listeners, then creates a
 * NetClient and asks for the page data with load type 1. Pull-to-refresh repeats the same request
 * with load type 2. onLoadSuccess turns every module except the last into a holder view inside
 * ll_container_module. When hosted by MainActivity, scrolling and header dragging also move the
 * parent HomeFragment's header background and search bar.
 */
package com.ixdaro.shepherdboy.module.main;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixdaro.baselibrary.base.BaseFragment;
import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ColorUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.ixdaro.shepherdboy.module.main.bean.HomeTopTabDataBean;
import com.ixdaro.shepherdboy.module.mirco.MircoActivity;
import com.ixdaro.shepherdboy.module.mirco.MircoFragment;
import com.ixdaro.shepherdboy.module.mirco.bean.MircoPageDataBean;
import com.ixdaro.shepherdboy.module.mirco.module.banner.BannerModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.coupon.CouponModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.cube.CubeModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.goodslist.GoodsListModuleAdapter;
import com.ixdaro.shepherdboy.module.mirco.module.goodslist.GoodsListModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.imgnav.ImgNavModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.tab.TabModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.title.TitleModuleHolder;
import com.ixdaro.shepherdboy.widget.HomeHeaderTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.zchu.rxcache.data.CacheResult;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MallFragment extends BaseFragment implements NetCallback {

    /**
     * Request ids passed to NetClient and matched again in the load callbacks to tell which
     * request finished.
     */
    private static final int REQUEST_MIRCO_PAGE_DATA = 1;
    private static final int REQUEST_MODULE_DATA = 2;

    /**
     * Values returned by getLastModuleStyle; 0 means the last module is not a goods list.
     */
    private static final int LAST_MODULE_STYLE_NOT = 0;
    private static final int LAST_MODULE_STYLE_DAN_BIG = 1;
    private static final int LAST_MODULE_STYLE_DAN_SMALL = 2;
    private static final int LAST_MODULE_STYLE_SHUANG = 3;
    private static final int LAST_MODULE_STYLE_SHUANG_STAGGERED = 4;

    private View view_status_bar_bg;
    private ImageView iv_home_header_bg;
    private LinearLayout ll_container_header_one;
    private TextView tv_search;
    private ImageView iv_scan;
    private RelativeLayout rl_container_message;
    private ImageView iv_message;
    private View view_has_message;
    private SmartRefreshLayout smartRefreshLayout;
    private AppBarLayout appBarLayout;
    private HomeHeaderTabLayout homeHeaderTabLayout;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator_footer;
    private LinearLayout ll_container_module;
    private RecyclerView recyclerView;
    private GoodsListModuleAdapter mAdapter;
    private LinearLayout ll_container_bottom_go_top;
    private ImageView iv_go_top;
    private LinearLayout ll_container_module_list;

    private HomeTopTabDataBean.DataBean mHeaderTabDataBean;
    private String mHeaderTabId;
    private int mHeaderTabIndex;
    private NetClient mNetClient;
    /**
     * Reset to 1 on every pull-to-refresh; load-more is switched off in initEvent.
     */
    private int mPageIndex = 1;
    private int mPageSize = 10;
    private int mLastModuleType = 3;
    /**
     * Running sum of every scroll dy since the grid was set up, so it tracks how far the list sits
     * below its top; both the header effects and the go-top button read it.
     */
    private int mRvVerticalOffset;
    private MircoPageDataBean.ModuleBean mLastModuleBean;
    private boolean mIsShowSubTitle = true;

    public enum Page {HomePage, MircoPage}


    public static MallFragment newInstance() {
        MallFragment fragment = new MallFragment();
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall;
    }


    @Override
    public void initImmersionBar() {
        // Draws the status bar white with dark text and puts view_status_bar_bg under it, so that
        // view must already be looked up when this runs.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .barColor(R.color.white)
                .statusBarDarkFont(true, .2f)
                .navigationBarColor("#393939")
                .navigationBarEnable(false)
                .statusBarView(view_status_bar_bg)
                .init();
    }

    @Override
    protected void initView(View view) {
        view_status_bar_bg = (View) view.findViewById(R.id.view_status_bar_bg);
        iv_home_header_bg = (ImageView) view.findViewById(R.id.iv_home_header_bg);
        ll_container_header_one = (LinearLayout) view.findViewById(R.id.ll_container_header_one);
        tv_search = (TextView) view.findViewById(R.id.tv_search);
        iv_scan = (ImageView) view.findViewById(R.id.iv_scan);
        rl_container_message = (RelativeLayout) view.findViewById(R.id.rl_container_message);
        iv_message = (ImageView) view.findViewById(R.id.iv_message);
        view_has_message = (View) view.findViewById(R.id.view_has_message);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        ll_container_module = (LinearLayout) view.findViewById(R.id.ll_container_module);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ll_container_bottom_go_top = (LinearLayout) view.findViewById(R.id.ll_container_bottom_go_top);
        iv_go_top = (ImageView) view.findViewById(R.id.iv_go_top);
    }

    @Override
    protected void initEventAndData() {
        // Registered here and unregistered in onDestroy, so onMessageEvent only receives events
        // between these two calls.
        EventBus.getDefault().register(this);
        getIntentData();
        initRecyclerView();
        initEvent();

        // Created after the listeners are wired, because the refresh listener calls mNetClient,
        // and before the first request below, which uses load type 1 so onLoadComplete will not
        // try to finish a refresh.
        mNetClient = new NetClient(mActivity, this);

        mNetClient.requestMircoPageData(REQUEST_MIRCO_PAGE_DATA, 1, mHeaderTabId);
    }

    @Override
    public void onVisible() {
        if (isInHomeFragment()) {
        }
    }


    private void getIntentData() {
        // The arguments are read but not used; the tab data comes from the fixed JSON below.
        getArguments();

        // Header tab data is fixed here rather than read from the arguments
        String json = "{\"activity\":{\"skip_type\":1,\"skip_value\":{\"path\":\"/pages/tabBar/micropage?page_id\\\\u003d76\"},\"title\":\"会员专属1\"},\"tab\":[{\"page_id\":\"60\",\"title\":\"首页1\"},{\"page_id\":\"75\",\"title\":\"食品生鲜\"}]}";
        mHeaderTabDataBean = new Gson().fromJson(json, HomeTopTabDataBean.DataBean.class);
        // The page id sent with every page-data request; it matches the second tab in the JSON
        // above.
        mHeaderTabId = "75";
        mHeaderTabIndex = 0;
    }

    private void initEvent() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Adding dy keeps a total offset, e.g. scrolls of 120 then -20 give 100, and the
                // go-top button and header colours both follow that total.
                mRvVerticalOffset = mRvVerticalOffset + dy;
                if (isInHomeFragment()) {
                    HomeFragment homeFragment = getHomeFragment();
                    if (homeFragment != null) {
                        // Passed negated so the header background moves up as the list scrolls
                        // down.
                        homeFragment.moveHomeHeaderBg(-mRvVerticalOffset);
                    }
                    // The colour fade is complete after 200 px of scrolling, e.g. offset 100 gives
                    // rate 0.5 and offset 350 is clamped to 1; a negative offset fails the range
                    // check and skips the blend.
                    float rate = mRvVerticalOffset * 1.0f / 200;
                    if (rate > 1.0f) {
                        rate = 1.0f;
                    }
                    if (rate >= 0 && rate <= 1) {
                        ArgbEvaluator argbEvaluator = new ArgbEvaluator();
                        int textColor = (int) argbEvaluator.evaluate(rate, Color.WHITE, Color.parseColor("#333333"));
                        int iconColor = (int) argbEvaluator.evaluate(rate, Color.WHITE, ColorUtils.getColor(R.color.colorAppTheme));
                    }
                }

                // Shows the go-top button once the list is more than 100dp below its top and hides
                // it again above that; the visibility checks only change the view when its state
                // actually flips.
                if (mRvVerticalOffset > SizeUtils.dp2px(100f)) {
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
        smartRefreshLayout.setOnMultiListener(new SimpleMultiListener() {                       //设置刷新拖动的监听
            @Override
            public void onHeaderMoving(final RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                HomeFragment homeFragment = getHomeFragment();
                if (homeFragment != null) {
                    // Fades the search bar out as the refresh header is pulled, e.g. offset 30
                    // with headerHeight 120 gives alpha 0.75; once offset exceeds headerHeight the
                    // value leaves 0 to 1 and the bar keeps its last alpha.
                    float alpha = 1 - offset * 1f / headerHeight;
                    if (alpha < 0 || alpha > 1) {
                        return;
                    }
                    homeFragment.setSearchBarAlpha(alpha);
                }
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets paging and the no-more-data flag, then reloads with load type 2 so that
                // onLoadComplete or onNetworkFail ends the refresh animation.
                mPageIndex = 1;
                smartRefreshLayout.resetNoMoreData();
                mNetClient.requestMircoPageData(REQUEST_MIRCO_PAGE_DATA, 2, mHeaderTabId);
            }
        });

        smartRefreshLayout.setEnableLoadMore(false);
        if (isInHomeFragment()) {
            // On the home page the refresh header has a transparent background and grey accents,
            // so the header image behind it stays visible.
            smartRefreshLayout.setPrimaryColors(Color.TRANSPARENT, Color.GRAY);
        }
        iv_go_top.setOnClickListener(this);
    }

    private void addModule(LinearLayout ll_container_module, List<MircoPageDataBean.ModuleBean> modulelist) {
        // Clearing first means a refresh replaces the modules instead of adding a second copy; an
        // empty list leaves the container empty.
        ll_container_module.removeAllViews();
        if (modulelist.size() == 0) {
            return;
        }
        for (int i = 0; i < modulelist.size(); i++) {
            MircoPageDataBean.ModuleBean moduleBean = modulelist.get(i);
            if (moduleBean == null) {
                continue;
            }

            // number is the module's position in the list, so skipped null entries still count,
            // e.g. a module after one null entry at index 0 gets number 1.
            moduleBean.number = i;
            BaseHolder holder = null;

            // A module_type with no case here leaves holder null, so that module is skipped and
            // adds no view.
            switch (moduleBean.module_type) {
                case Constant.ModuleType.BANNER:
                holder = new BannerModuleHolder(mActivity);
                holder.setDataAndRefreshHolderView(moduleBean);
                if (moduleBean.number == 0 && isInHomeFragment()) {
                    BannerModuleHolder holder1 = (BannerModuleHolder) holder;
                }
                 break;
                case Constant.ModuleType.MAGIC_CUBE:
                    holder = new CubeModuleHolder(mActivity);
                 break;
                case Constant.ModuleType.GOODS_LIST:
                 holder = new GoodsListModuleHolder(mActivity);
                 break;
                case Constant.ModuleType.TITLE:
                    holder = new TitleModuleHolder(mActivity);
                 break;
                case Constant.ModuleType.IMG_NAV:
                    holder = new ImgNavModuleHolder(mActivity);
                 break;
                case Constant.ModuleType.COUPON:
                    holder = new CouponModuleHolder(mActivity);
                 break;
                case Constant.ModuleType.TAB:
                    // The tab holder gets the child fragment manager, which ties any fragments it
                    // hosts to this fragment's lifecycle.
                    holder = new TabModuleHolder(mActivity, getChildFragmentManager());
                 break;
            }

            if (holder != null) {
                // Every holder gets its data here and its view is added in list order; a banner
                // holder also received its data once inside its case above.
                holder.setDataAndRefreshHolderView(moduleBean);
                ll_container_module.addView(holder.mHolderView);
            }


            Log.d("childCount", "===========================>" + ll_container_module.getChildCount());
        }
    }

    private void initRecyclerView() {
        // Two columns, with the header view from getHeaderView placed above the goods.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mAdapter = new GoodsListModuleAdapter();
        mAdapter.addHeaderView(getHeaderView());
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                GoodsBean goodsBean = mAdapter.getData().get(position);
                // Opens the goods detail for the tapped item, taking its product_id from the
                // adapter's data list.
                GoodsDetailActivity.start(mActivity, goodsBean.product_id);
            }
        });
    }

    private View getHeaderView() {
        // Inflated with no parent; it holds its own module container, kept in
        // ll_container_module_list.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_list_mirco_header, null);
        ll_container_module_list = view.findViewById(R.id.ll_container_module);
        return view;
    }


    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_go_top:
                // Handles the go-top button registered in initEvent by smooth-scrolling back to
                // the header at position 0.
                recyclerView.smoothScrollToPosition(0);
                break;

        }
    }

    @Override
    public void onLoadStart(int requestType, int loadType) {
    }

    @Override
    public void onLoadSuccess(int requestType, int loadType, CacheResult<NetResult> cacheResult) {
        if (requestType == REQUEST_MIRCO_PAGE_DATA) {
            Gson result = new Gson();
            System.out.println("result.getData()=============>>>");
            Log.v("dddddddd", result.toJson(cacheResult.getData()));

            // The cached data is cast to MircoPageDataBean; a missing data block ends handling
            // before the title, background or modules change.
            MircoPageDataBean.DataBean data = ((MircoPageDataBean) cacheResult.getData()).data;
            if (data == null) {
                return;
            }
            // Only the standalone micro page gets the page title and background gradient; the home
            // page keeps its own header.
            if (isInMircoActivity()) {
                MircoActivity activity = (MircoActivity) getActivity();
                activity.setTitleText(data.title);
                activity.setBackgroundColor(data.page_bg_start_color, data.page_bg_end_color);
            }
            List<MircoPageDataBean.ModuleBean> modulelist = data.content;
            if (modulelist == null || modulelist.size() == 0) {
                return;
            }

            // The refresh layout is shown only once there is at least one module.
            smartRefreshLayout.setVisibility(View.VISIBLE);
            // The last module is taken off the list; only the rest are shown
            MircoPageDataBean.ModuleBean lastModuleBean = modulelist.get(modulelist.size() - 1);
            // For example five modules show the first four; a single module leaves an empty list,
            // and addModule then just clears the container.
            modulelist.remove(modulelist.size() - 1);

            addModule(ll_container_module, modulelist);
        }


    }

    @Override
    public void onLoadComplete(int requestType, int loadType) {
        if (requestType == REQUEST_MIRCO_PAGE_DATA) {
            // Only load type 2, the pull-to-refresh request, has a refresh header to close; the
            // first load uses type 1.
            if (loadType == 2) {
                smartRefreshLayout.finishRefresh();
            }
        }
    }

    @Override
    public void onLoadFail(int requestType, int loadType, ApiException e) {

    }

    @Override
    public void onNetworkFail(int requestType, int loadType) {
        // Ends a running refresh on network failure so the header does not stay open, then always
        // shows the network error toast.
        if (requestType == REQUEST_MIRCO_PAGE_DATA && loadType == 2) {
            smartRefreshLayout.finishRefresh();
        }
        showToastNetFail();
    }

    @Override
    public void onConnectFail(int requestType, int loadType, ApiException e) {

    }

    @Override
    public void onServerFail(int requestType, int loadType, ApiException e) {

    }

    @Override
    public void onUnknownError(int requestType, int loadType, ApiException e) {

    }

    private boolean isLastTabModule(List<MircoPageDataBean.ModuleBean> moduleList) {
        // The list must not be empty, since index size - 1 would be -1; a null last entry counts
        // as not a tab.
        MircoPageDataBean.ModuleBean moduleBean = moduleList.get(moduleList.size() - 1);
        if (moduleBean == null) {
            return false;
        }
        return moduleBean.module_type == Constant.ModuleType.TAB;
    }

    /**
     * Maps a goods-list last module's module_style 0 to 3 onto the constants 1 to 4, e.g.
     * module_style 2 gives LAST_MODULE_STYLE_SHUANG; any other type, a null entry or an unknown
     * style gives LAST_MODULE_STYLE_NOT. Like isLastTabModule, it needs a non-empty list.
     */
    private int getLastModuleStyle(List<MircoPageDataBean.ModuleBean> moduleList) {
        int style = LAST_MODULE_STYLE_NOT;
        MircoPageDataBean.ModuleBean moduleBean = moduleList.get(moduleList.size() - 1);
        if (moduleBean == null) {
            return style;
        }
        if (moduleBean.module_type != Constant.ModuleType.GOODS_LIST) {
            return style;
        }
        switch (moduleBean.module_style) {
            case 0:
                style = 1;
                break;
            case 1:
                style = 2;
                break;
            case 2:
                style = 3;
                break;
            case 3:
                style = 4;
                break;
        }
        return style;
    }

    public MircoFragment.Page getWhichPageIn() {
        // Only MainActivity counts as the home page; MircoActivity, any other host and a null
        // activity after detach all give MircoPage.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            return MircoFragment.Page.HomePage;
        } else if (activity instanceof MircoActivity) {
            return MircoFragment.Page.MircoPage;
        } else {
            return MircoFragment.Page.MircoPage;
        }
    }

    public boolean isInHomeFragment() {
        return getWhichPageIn() == MircoFragment.Page.HomePage;
    }

    public boolean isInMircoActivity() {
        return getWhichPageIn() == MircoFragment.Page.MircoPage;
    }

    private HomeFragment getHomeFragment() {
        if (getWhichPageIn() == MircoFragment.Page.HomePage) {
           // When hosted in MainActivity the parent fragment is cast to HomeFragment; on any other
           // host this returns null, so callers skip the header updates.
           return (HomeFragment)getParentFragment();
        }
        return null;
    }


    /**
     * Delivered on the main thread; only events whose type is 80 are acted on, and they are
     * handled like the fragment becoming visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TypeEvent message) {
        if (message.type == 80) {
            onVisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
