/*
 * Requests a page of configurable modules over the network and renders it in one of two layouts,
 * chosen by the type of the page's last module. When the last module is a tab module, the earlier
 * modules go into a collapsing app bar above a ViewPager with its tab indicator. Otherwise the
 * earlier modules become the header of a RecyclerView, and a trailing goods-list module is loaded
 * page by page into that list. NetClient results come back through the NetCallback methods, keyed
 * by request type and by the source type passed with each request (1 on first load, 2 on
 * pull-to-refresh, 3 on load-more), and that source type decides which spinner finishes and
 * whether goods replace or append. initView must bind the views before initEventAndData attaches
 * listeners and fires the first request, and when hosted in MainActivity several listeners also
 * drive the parent HomeFragment's header and search bar.
 */
package com.ixdaro.shepherdboy.module.mirco;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.ixdaro.baselibrary.base.BaseFragment;
import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.common.AppBarStateChangeListener;
import com.ixdaro.baselibrary.common.VPAdapter;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ColorUtils;
import com.ixdaro.baselibrary.utils.ResourceUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.GoodsDetailActivity;
import com.ixdaro.shepherdboy.module.main.HomeFragment;
import com.ixdaro.shepherdboy.module.main.MainActivity;
import com.ixdaro.shepherdboy.module.main.bean.HomeTopTabDataBean;
import com.ixdaro.shepherdboy.module.mirco.bean.MircoPageDataBean;
import com.ixdaro.shepherdboy.module.mirco.bean.ModuleDataBean;
import com.ixdaro.shepherdboy.module.mirco.module.banner.BannerModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.coupon.CouponModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.cube.CubeModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.goodslist.GoodsListModuleAdapter;
import com.ixdaro.shepherdboy.module.mirco.module.goodslist.GoodsListModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.imgnav.ImgNavModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.tab.TabModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.tab.TabModuleTitleAdapter;
import com.ixdaro.shepherdboy.module.mirco.module.title.TitleModuleHolder;
import com.ixdaro.shepherdboy.widget.HomeHeaderTabLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.zchu.rxcache.data.CacheResult;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MircoFragment extends BaseFragment implements NetCallback {

    /**
     * Request codes handed to NetClient and echoed back in every callback; onLoadSuccess and the
     * failure handlers branch on them to tell a whole-page response from a goods-list page.
     */
    private static final int REQUEST_MIRCO_PAGE_DATA = 1;
    private static final int REQUEST_MODULE_DATA = 2;

    /**
     * 上拉商品流布局的模块样式
     */
    private static final int LAST_MODULE_STYLE_DAN_BIG = 1; // 单列大图
    private static final int LAST_MODULE_STYLE_DAN_SMALL = 2;// 单列小图
    private static final int LAST_MODULE_STYLE_SHUANG = 3;// 双列
    /**
     * The list constants are internal codes produced by getLastModuleStyle, not the server's
     * module_style values: server styles 0, 1, 2 and 3 map to 1, 2, 3 and 4, and 0 here means the
     * page has no pageable goods list.
     */
    private static final int LAST_MODULE_STYLE_NOT = 0; // 不显示
    private static final int LAST_MODULE_STYLE_SHUANG_STAGGERED = 4; // 双列瀑布流

    /**
     * smartRefreshLayout wraps the app bar and ViewPager layout, and smartRefreshLayout_list wraps
     * the RecyclerView layout; after page data arrives exactly one of them is made visible.
     */
    private SmartRefreshLayout smartRefreshLayout, smartRefreshLayout_list;
    private AppBarLayout appBarLayout;
    /**
     * ll_container_module sits in the app bar layout, while ll_container_module_list lives in the
     * RecyclerView header and stays null until getHeaderView inflates it.
     */
    private LinearLayout ll_container_module, ll_container_module_list;
    private MagicIndicator magicIndicator_footer;
    private ViewPager viewPager;

    private RecyclerView recyclerView;
    private GoodsListModuleAdapter mAdapter;

    private HomeHeaderTabLayout homeHeaderTabLayout, homeHeaderTabLayout_list;
    /**
     * Stays null until a page ending in a tab module is shown, which is why the app bar state
     * listener checks it before touching titles.
     */
    private CommonNavigator mFooterCommonNavigator;

    /**
     * mPageIndex is the 1-based goods-list page: reset to 1 on refresh, raised before each
     * load-more request and lowered again by restorePageIndex when that request fails.
     */
    private int mPageIndex = 1, mPageSize = 10;
    /**
     * Set from the tab module's style in initFooterMagicIndicator; when false the collapse
     * listener leaves the indicator and subtitles untouched.
     */
    private boolean mIsShowSubTitle = true;

    /**
     * Filled by getIntentData from the factory's bundle; when the single-argument factory was
     * used, the tab data is null and the index is 0.
     */
    private HomeTopTabDataBean.DataBean mHeaderTabDataBean;
    private String mHeaderTabId;
    private int mHeaderTabIndex;
    private NetClient mNetClient;
    /**
     * The trailing goods-list module whose module_id every load-more request uses; assigned only
     * when getLastModuleStyle returns a pageable style.
     */
    private MircoPageDataBean.ModuleBean mLastModuleBean;
    private int mLastModuleType = LAST_MODULE_STYLE_SHUANG;

    private LinearLayout ll_container_list;
    /**
     * Running sum of the RecyclerView's dy values, used as its scroll distance from the top; it
     * starts at 0, so scrolling back up to the top returns it to about 0.
     */
    private int mRvVerticalOffset;

    private ImageView iv_go_top;

    public MircoFragment() {
    }

    /**
     * Factory for a home tab page: packs the header tab data, page id and tab index under the keys
     * getIntentData reads back.
     */
    public static MircoFragment newInstance(HomeTopTabDataBean.DataBean dataBean, String id, int index) {
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        System.out.println("MircoFragment===========================");
        System.out.println("tabDataBean===========================" + gson.toJson(dataBean));
        System.out.println("===========================" + id);
        System.out.println("===========================" + index);
        bundle.putSerializable("key_bundle_header_tab_data", dataBean);
        bundle.putString("key_bundle_header_tab_id", id);
        bundle.putInt("key_bundle_header_tab_index", index);
        MircoFragment fragment = new MircoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Factory that carries only the page id, so the fragment gets no header tab data.
     */
    public static MircoFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        System.out.println("MircoFragment===222========================");
        bundle.putString("key_bundle_header_tab_id", id);
        MircoFragment fragment = new MircoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mirco;
    }

    @Override
    protected void initView(View rootView) {
        smartRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        appBarLayout = rootView.findViewById(R.id.appBarLayout);
        ll_container_module = rootView.findViewById(R.id.ll_container_module);
        homeHeaderTabLayout = rootView.findViewById(R.id.homeHeaderTabLayout);
        magicIndicator_footer = rootView.findViewById(R.id.magicIndicator_footer);
        viewPager = rootView.findViewById(R.id.viewPager);

        ll_container_list = rootView.findViewById(R.id.ll_container_list);
        homeHeaderTabLayout_list = rootView.findViewById(R.id.homeHeaderTabLayout_list);
        smartRefreshLayout_list = rootView.findViewById(R.id.smartRefreshLayout_list);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        ll_container_bottom_go_top = rootView.findViewById(R.id.ll_container_bottom_go_top);
        iv_go_top = rootView.findViewById(R.id.iv_go_top);
    }

    @Override
    protected void initEventAndData() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        getIntentData();
        initEvent();
        // The list layout's header tab bar is set up at once; the app bar layout's bar is set up
        // only later, if the page turns out to end in a tab module.
        initHomeHeaderTabLayout(homeHeaderTabLayout_list);
        mNetClient = new NetClient(mActivity, this);
        // Source type 1 marks the first load, so onLoadComplete finishes neither refresh spinner
        // and the goods list is replaced rather than appended.
        mNetClient.requestMircoPageData(REQUEST_MIRCO_PAGE_DATA, 1, mHeaderTabId);
        initHomeSpellGroupFloatingHolder();
    }


    private void initHomeSpellGroupFloatingHolder() {
        if (!isInHomeFragment()) return;
    }

    @Override
    public void onVisible() {
        if (!isInHomeFragment()) return;
    }

    /**
     * Relies on arguments set by one of the newInstance factories; a missing id becomes an empty
     * string and a missing index becomes 0.
     */
    private void getIntentData() {
        Bundle bundle = getArguments();
        mHeaderTabDataBean = (HomeTopTabDataBean.DataBean) bundle.getSerializable("key_bundle_header_tab_data");
        mHeaderTabId = bundle.getString("key_bundle_header_tab_id", "");
        mHeaderTabIndex = bundle.getInt("key_bundle_header_tab_index");
    }

    private void initEvent() {

        // Swaps the tab strip between a collapsed look (white background, indicator line shown,
        // subtitles hidden) and an expanded look (page background, indicator gone, subtitles
        // shown).
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                Log.d("STATE", state.name());
                if (state == State.COLLAPSED) {
                    magicIndicator_footer.setBackgroundColor(Color.WHITE);
                    if (mFooterCommonNavigator != null && mIsShowSubTitle) {
                        ((View) mFooterCommonNavigator.getPagerIndicator()).setVisibility(View.VISIBLE);
                        LinearLayout titleContainer = mFooterCommonNavigator.getTitleContainer();
                        for (int i = 0; i < titleContainer.getChildCount(); i++) {
                            // The casts rely on the title view layout built by
                            // TabModuleTitleAdapter: each title view's first child is a
                            // LinearLayout whose second child is the subtitle TextView.
                            CommonPagerTitleView commonPagerTitleView = (CommonPagerTitleView) titleContainer.getChildAt(i);
                            LinearLayout container = (LinearLayout) commonPagerTitleView.getChildAt(0);
                            TextView tv_subtitle = (TextView) container.getChildAt(1);
                            tv_subtitle.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    magicIndicator_footer.setBackgroundColor(ResourceUtils.getColor(R.color.colorPageBackground));
                    if (mFooterCommonNavigator != null && mIsShowSubTitle) {
                        ((View) mFooterCommonNavigator.getPagerIndicator()).setVisibility(View.GONE);
                        LinearLayout titleContainer = mFooterCommonNavigator.getTitleContainer();
                        for (int i = 0; i < titleContainer.getChildCount(); i++) {
                            CommonPagerTitleView commonPagerTitleView = (CommonPagerTitleView) titleContainer.getChildAt(i);
                            LinearLayout container = (LinearLayout) commonPagerTitleView.getChildAt(0);
                            TextView tv_subtitle = (TextView) container.getChildAt(1);
                            tv_subtitle.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // verticalOffset is 0 when fully expanded and grows negative as the app bar collapses, so
        // the go-top button appears once the page has been pushed up by more than 100dp, for
        // example -350px against 300px on a 3x screen.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.d("OffsetChanged", "===========>" + verticalOffset);
                if (isInHomeFragment()) {
                    HomeFragment homeFragment = getHomeFragment();
                    if (homeFragment != null) {
                        // 背景图跟着移动
                        homeFragment.moveHomeHeaderBg(verticalOffset);
                    }
                }

                if (-verticalOffset > SizeUtils.dp2px(100)) {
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

        // The RecyclerView layout has no app bar offset to read, so it derives its scroll distance
        // by summing dy and applies the same 100dp go-top rule and the home header effects to that
        // sum.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mRvVerticalOffset += dy;
                if (isInHomeFragment()) {
                    HomeFragment homeFragment = getHomeFragment();
                    if (homeFragment != null) {
                        // 背景图跟着移动
                        homeFragment.moveHomeHeaderBg(-mRvVerticalOffset);
                    }
                    // Header tint fades in over the first 200px of scroll: at 100px alpha is 0.5,
                    // giving a background alpha of (int)(255 * 0.5) = 127; beyond 200px it is
                    // clamped to 1, and a negative sum is skipped.
                    float alpha = mRvVerticalOffset * 1.f / 200;
                    if (alpha > 1) alpha = 1;
                    if (alpha >= 0 && alpha <= 1) {
                        homeHeaderTabLayout_list.setBackgroundColor(Color.argb((int) (255 * alpha), 0xff, 0x2b, 0x53));
                        ArgbEvaluator argbEvaluator = new ArgbEvaluator();
                        int afterColor = (int) argbEvaluator.evaluate(alpha, Color.WHITE, Color.parseColor("#333333"));
                        int afterColor2 = (int) argbEvaluator.evaluate(alpha, Color.WHITE, ColorUtils.getColor(R.color.colorAppTheme));
                    }
                }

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

        smartRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Only in the home screen does this return a fragment, so outside it pulling the
                // refresh header has no side effect.
                HomeFragment homeFragment = getHomeFragment();
                if (homeFragment != null) {
                    // 搜索框透明度随下拉距离变化
                    float alpha = 1 - offset * 1.f / headerHeight;
                    if (alpha >= 0 && alpha <= 1) {
                        homeFragment.setSearchBarAlpha(alpha);
                    }
                }
            }

        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh reloads the whole page with source type 2, so the goods list restarts
                // at page 1; resetNoMoreData re-arms load-more after an earlier end of list.
                mPageIndex = 1;
                smartRefreshLayout.resetNoMoreData();
                mNetClient.requestMircoPageData(REQUEST_MIRCO_PAGE_DATA, 2, mHeaderTabId);
            }
        });
        // The app bar layout never loads more; its paging happens inside the ViewPager's own
        // fragments.
        smartRefreshLayout.setEnableLoadMore(false);
        if (isInHomeFragment()) {
            // In the home screen the refresh header is drawn with a transparent background and
            // white accent so the parent's header background shows through.
            smartRefreshLayout.setPrimaryColors(Color.TRANSPARENT, Color.WHITE);
        }


        smartRefreshLayout_list.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageIndex = 1;
                smartRefreshLayout_list.resetNoMoreData();
                mNetClient.requestMircoPageData(REQUEST_MIRCO_PAGE_DATA, 2, mHeaderTabId);
            }
        });
        // Load-more stays off until onLoadSuccess finds a pageable goods list and enables it.
        smartRefreshLayout_list.setEnableLoadMore(false);
        smartRefreshLayout_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The index is raised before the request so it asks for the next page; source type
                // 3 lets the response append and lets restorePageIndex undo the increment on
                // failure.
                mPageIndex++;
                mNetClient.requestModuleData(REQUEST_MODULE_DATA, 3, mLastModuleBean.module_id, mPageIndex, mPageSize);
            }
        });
        smartRefreshLayout_list.setEnableLoadMore(false);
        if (isInHomeFragment()) {
            smartRefreshLayout_list.setPrimaryColors(Color.TRANSPARENT, Color.WHITE);
        }


        // The fragment itself is the click listener; processClick handles the go-top button's id.
        iv_go_top.setOnClickListener(this);
    }

    /**
     * Outside the home screen the bar is hidden; inside it, it shows the home top tabs, forwards
     * tab clicks to HomeFragment to switch pages, and attaches its indicator to the shared
     * container helper so it follows the home selection.
     */
    private void initHomeHeaderTabLayout(HomeHeaderTabLayout homeHeaderTabLayout) {
        if (!isInHomeFragment()) {
            homeHeaderTabLayout.setVisibility(View.GONE);
            return;
        }
        homeHeaderTabLayout.setData(mHeaderTabDataBean);
        homeHeaderTabLayout.setOnTabClickListener(new HomeHeaderTabLayout.OnTabClickListener() {
            @Override
            public void OnTabClick(View view, int position) {
                HomeFragment homeFragment = getHomeFragment();
                if (homeFragment != null) {
                    homeFragment.getHomeFragmentContainerHelper().handlePageSelected(position);
                    homeFragment.switchPages(position);
                }
            }
        });
        HomeFragment homeFragment = getHomeFragment();
        if (homeFragment != null) {
            homeFragment.getHomeFragmentContainerHelper().attachMagicIndicator((MagicIndicator) homeHeaderTabLayout.findViewById(R.id.magicIndicator_header));
            // Starts on whichever tab HomeFragment currently has selected, so a freshly built bar
            // matches the other tab bars.
            homeHeaderTabLayout.setSelectedTab(homeFragment.getHomeSelectedTabIndex());
        }
    }

    private void addModule(LinearLayout linearLayout, List<MircoPageDataBean.ModuleBean> list) {
        // Clearing first lets a refresh rebuild the modules instead of stacking duplicates under
        // the old ones.
        linearLayout.removeAllViews();
        if (list.size() == 0) return;
        for (int i = 0; i < list.size(); i++) {
            MircoPageDataBean.ModuleBean moduleBean = list.get(i);
            if (moduleBean != null) {
                // Records the module's position in the list; null entries are skipped but still
                // use up an index, so [BANNER, null, TITLE] yields numbers 0 and 2 and two views.
                moduleBean.number = i;
                BaseHolder holder = null;
                switch (moduleBean.module_type) {
                    case Constant.ModuleType.BANNER:
                        holder = new BannerModuleHolder(mActivity);
                        holder.setDataAndRefreshHolderView(moduleBean);
                        if (moduleBean.number == 0 && isInHomeFragment()) {
                            BannerModuleHolder bannerModuleHolder = (BannerModuleHolder) holder;
                        }
                        break;
                    case Constant.ModuleType.MAGIC_CUBE:
                        holder = new CubeModuleHolder(mActivity);
                        break;
                    case Constant.ModuleType.COUPON:
                        holder = new CouponModuleHolder(mActivity);
                        break;
                    case Constant.ModuleType.IMG_NAV:
                        holder = new ImgNavModuleHolder(mActivity);
                        break;
                    case Constant.ModuleType.TAB:
                        holder = new TabModuleHolder(mActivity, getChildFragmentManager());
                        break;
                    case Constant.ModuleType.TITLE:
                        holder = new TitleModuleHolder(mActivity);
                        break;
                    case Constant.ModuleType.GOODS_LIST:
                        holder = new GoodsListModuleHolder(mActivity);
                        break;
                }

                // Module types without a holder case leave holder null and are skipped without
                // adding a view.
                if (holder != null) {
                    holder.setDataAndRefreshHolderView(moduleBean);
                    linearLayout.addView(holder.mHolderView);
                }
                Log.d("childCount", "===========================>" + linearLayout.getChildCount());
            }

        }
    }

    /**
     * Tab模块
     */
    private void initFooterMagicIndicator(MircoPageDataBean.ModuleBean tabModuleBean) {
        // Four or fewer tabs share the strip's width evenly; with more, the strip scrolls.
        mFooterCommonNavigator = new CommonNavigator(mActivity);
        mFooterCommonNavigator.setAdjustMode(tabModuleBean.module_data.size() <= 4);
        List<String> mTitleList = new ArrayList<>();
        List<String> mSubTitleList = new ArrayList<>();

        List<MircoPageDataBean.ModuleItemBean> moduleItemBeanList = tabModuleBean.module_data;
        // Null items are skipped here exactly as in initViewPager, so titles stay aligned with
        // pages.
        for (int i = 0; i < moduleItemBeanList.size(); i++) {
            MircoPageDataBean.ModuleItemBean moduleItemBean = moduleItemBeanList.get(i);
            if (moduleItemBean != null) {
                mTitleList.add(moduleItemBean.title);
                mSubTitleList.add(moduleItemBean.sub_title);
            }
        }

        TabModuleTitleAdapter tabModuleTitleAdapter = new TabModuleTitleAdapter(mTitleList, mSubTitleList, viewPager);
        // Subtitles are enabled only for module style 1, and the same flag tells the app bar
        // listener whether there are subtitles to toggle.
        tabModuleTitleAdapter.enableSubTitle(tabModuleBean.module_style == 1);
        mIsShowSubTitle = tabModuleBean.module_style == 1;
        mFooterCommonNavigator.setAdapter(tabModuleTitleAdapter);
        magicIndicator_footer.setNavigator(mFooterCommonNavigator);
        // Binds the indicator to the pager so page swipes move the selected tab.
        ViewPagerHelper.bind(magicIndicator_footer, viewPager);
    }

    /**
     * Builds one TabModuleFragment per non-null item, passing its page_id and its original
     * position, and hosts them with the child fragment manager so they belong to this fragment.
     */
    private void initViewPager(MircoPageDataBean.ModuleBean tabModuleBean) {
        List<Fragment> fragmentList = new ArrayList<>();
        List<MircoPageDataBean.ModuleItemBean> moduleItemBeanList = tabModuleBean.module_data;
        for (int i = 0; i < moduleItemBeanList.size(); i++) {
            MircoPageDataBean.ModuleItemBean moduleItemBean = moduleItemBeanList.get(i);
            if (moduleItemBean != null) {
                TabModuleFragment tabModuleFragment = TabModuleFragment.newInstance(moduleItemBean.page_id, i, false);
                fragmentList.add(tabModuleFragment);
            }
        }
        VPAdapter vpAdapter = new VPAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(vpAdapter);
    }

    private void initRecyclerView() {
        // The default two-column grid is replaced in onLoadSuccess for the pageable styles; for
        // the non-pageable style it stays in place.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // A new adapter is built on every page load, so a refresh drops the old goods and the old
        // header together.
        mAdapter = new GoodsListModuleAdapter();
        View headerView = getHeaderView();
        mAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                GoodsBean goodsBean = mAdapter.getData().get(position);
                GoodsDetailActivity.start(mActivity, goodsBean.product_id);
            }
        });
    }

    private View getHeaderView() {
        // Inflated without a parent; ll_container_module_list is reassigned here and is filled
        // later by addModule in onLoadSuccess.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_list_mirco_header, null);
        ll_container_module_list = view.findViewById(R.id.ll_container_module);
        return view;
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_go_top:
                // Both layouts are reset to the top because only one of them is visible and this
                // handler does not check which.
                appBarLayout.setExpanded(true);
                recyclerView.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    public void onConnectFail(int requestType, int networkCode, ApiException e) {
        restorePageIndex(requestType, networkCode);
    }

    @Override
    public void onNetworkFail(int requestType, int fromType) {
        // Finishes whichever spinner the failed request started: a refresh finishes both layouts
        // since either may be showing, and a load-more rolls its page back and finishes load-more;
        // a failed first load only shows the toast.
        if (requestType == REQUEST_MIRCO_PAGE_DATA && fromType == 2) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout_list.finishRefresh();
        } else if (requestType == REQUEST_MODULE_DATA && fromType == 3) {
            restorePageIndex(requestType, fromType);
            smartRefreshLayout_list.finishLoadMore();
        }
        showToastNetFail();
    }

    @Override
    public void onServerFail(int requestType, int serverCode, ApiException e) {
        restorePageIndex(requestType, serverCode);
    }

    @Override
    public void onUnknownError(int requestType, int fromType, ApiException e) {
        restorePageIndex(requestType, fromType);
    }

    /** A failed load-more page is asked for again by the next load-more. */
    private void restorePageIndex(int requestType, int fromType) {
        // The lower bound keeps the index at 1 or above; for example, a failed load-more for page
        // 3 puts it back to 2, so the next load-more asks for page 3 again.
        if (requestType == REQUEST_MODULE_DATA && fromType == 3 && mPageIndex > 1) {
            mPageIndex--;
        }
    }

    @Override
    public void onLoadStart(int requestType, int netCode) {

    }

    @Override
    public void onLoadSuccess(int requestType, int fromType, CacheResult<NetResult> data) {
        if (requestType == REQUEST_MIRCO_PAGE_DATA) {
            // A response with no data body leaves the current layout unchanged.
            MircoPageDataBean.DataBean dataBean = ((MircoPageDataBean) data.getData()).data;
            if (dataBean == null) return;
            // The hosting activity gets the page title and the start and end colours of its
            // background gradient.
            if (isInMircoActivity()) {
                MircoActivity mircoActivity = (MircoActivity) getActivity();
                mircoActivity.setTitleText(dataBean.title);
                mircoActivity.setBackgroundColor(dataBean.page_bg_start_color, dataBean.page_bg_end_color);
            }
            List<MircoPageDataBean.ModuleBean> contentBeanList = dataBean.content;
            // An empty module list changes neither layout, so both keep their earlier visibility.
            if (contentBeanList == null || contentBeanList.size() == 0) return;
            if (isLastTabModule(contentBeanList)) {
                smartRefreshLayout.setVisibility(View.VISIBLE);
                ll_container_list.setVisibility(View.GONE);
                initHomeHeaderTabLayout(homeHeaderTabLayout);
                MircoPageDataBean.ModuleBean lastTabModuleBean = contentBeanList.get(contentBeanList.size() - 1);
                // The tab module is removed from the response list before addModule, so it is
                // shown as the footer pager and indicator instead of also being rendered as a
                // TabModuleHolder.
                contentBeanList.remove(contentBeanList.size() - 1);
                addModule(ll_container_module, contentBeanList);
                List<MircoPageDataBean.ModuleItemBean> moduleItemBeanList = lastTabModuleBean.module_data;
                // A tab module with no items hides both the pager and its indicator.
                if (moduleItemBeanList == null || moduleItemBeanList.size() == 0) {
                    viewPager.setVisibility(View.GONE);
                    magicIndicator_footer.setVisibility(View.GONE);
                } else {
                    viewPager.setVisibility(View.VISIBLE);
                    magicIndicator_footer.setVisibility(View.VISIBLE);
                    initViewPager(lastTabModuleBean);
                    initFooterMagicIndicator(lastTabModuleBean);
                }
            } else {
                smartRefreshLayout.setVisibility(View.GONE);
                ll_container_list.setVisibility(View.VISIBLE);
                // Runs before addModule below because it inflates the header and assigns
                // ll_container_module_list.
                initRecyclerView();
                final int lastModuleType = getLastModuleStyle(contentBeanList);
                switch (lastModuleType) {
                    case LAST_MODULE_STYLE_NOT:
                        smartRefreshLayout_list.setEnableLoadMore(false);
                        // Without a pageable goods list, load-more is disabled and the list is
                        // emptied further down.
                        mAdapter.setModuleStyle(GoodsListModuleAdapter.MODULE_STYLE_FORE);
                        break;
                    case LAST_MODULE_STYLE_DAN_BIG:
                    case LAST_MODULE_STYLE_DAN_SMALL:
                        smartRefreshLayout_list.setEnableLoadMore(true);
                        // Both single-column styles share a linear layout and differ only in the
                        // adapter's item style.
                        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                        mAdapter.setModuleStyle(lastModuleType == LAST_MODULE_STYLE_DAN_BIG ? GoodsListModuleAdapter.MODULE_STYLE_ONE : GoodsListModuleAdapter.MODULE_STYLE_TWO);
                        break;
                    case LAST_MODULE_STYLE_SHUANG:
                        smartRefreshLayout_list.setEnableLoadMore(true);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                // Adapter position 0 is the module header, which spans both
                                // columns; every goods item takes one column.
                                if (position == 0) return 2;
                                return 1;
                            }
                        });
                        recyclerView.setLayoutManager(gridLayoutManager);
                        mAdapter.setModuleStyle(GoodsListModuleAdapter.MODULE_STYLE_THREE);
                        break;
                    case LAST_MODULE_STYLE_SHUANG_STAGGERED:
                        smartRefreshLayout_list.setEnableLoadMore(true);
                        // A two-column staggered grid, shown with the same adapter item style as
                        // the non-pageable case.
                        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(staggeredGridLayoutManager);
                        mAdapter.setModuleStyle(GoodsListModuleAdapter.MODULE_STYLE_FORE);
                        break;
                }

                // For a pageable list the goods-list module is kept for load-more and its first
                // page is requested with this response's source type, so the result replaces the
                // list; it is then removed so addModule does not render it as a module too.
                if (lastModuleType != LAST_MODULE_STYLE_NOT) {
                    mLastModuleBean = contentBeanList.get(contentBeanList.size() - 1);
                    mAdapter.setModuleBean(mLastModuleBean);
                    mNetClient.requestModuleData(REQUEST_MODULE_DATA, fromType, mLastModuleBean.module_id, mPageIndex, mPageSize);
                    contentBeanList.remove(contentBeanList.size() - 1);
                } else {
                    mAdapter.setNewInstance(null);
                }
                addModule(ll_container_module_list, contentBeanList);
            }
        } else if (requestType == REQUEST_MODULE_DATA) {
            // Handles one page of goods for the trailing goods-list module.
            ModuleDataBean.DataBean dataBean = ((ModuleDataBean) data.getData()).data;
            if (dataBean == null || dataBean.lists == null || dataBean.lists.size() == 0) {
                // An empty page clears the list on a first load or refresh; on load-more it just
                // marks the end so no further page is requested.
                if (fromType != 3) {
                    mAdapter.setNewInstance(null);
                } else {
                    smartRefreshLayout_list.setNoMoreData(true);
                }
                return;
            }
            int count = dataBean.count;
            // Page count is count / mPageSize rounded up, and 0 when count is 0. For example, 25
            // items with a page size of 10 give 3 pages. mPageIndex is compared against
            // this count to decide whether to append items and when to stop loading more.
            int totalSize = count == 0 ? 0 : (count + mPageSize - 1) / mPageSize;
            // Load-more appends only while the index is within the page count; with 3 pages, page
            // 2 appends and leaves loading on, and page 3 appends and then stops load-more.
            if (fromType == 3) {
                if (mPageIndex <= totalSize) {
                    mAdapter.addData(dataBean.lists);
                }
                if (mPageIndex >= totalSize) {
                    smartRefreshLayout_list.setNoMoreData(true);
                }
            } else {
                // A first load or refresh replaces the goods; a count of 10 or fewer with page
                // size 10 means one page, so load-more stops at once.
                mAdapter.setNewInstance(dataBean.lists);
                if (mPageIndex >= totalSize) {
                    smartRefreshLayout_list.setNoMoreData(true);
                }
            }

        }
    }

    @Override
    public void onLoadFail(int requestType, int fromType, ApiException e) {
        // Undoes the load-more increment when the load itself fails; other requests leave the
        // index alone.
        restorePageIndex(requestType, fromType);
    }

    @Override
    public void onLoadComplete(int requestType, int fromType) {
        // A first load (source type 1) started no spinner, so only refresh and load-more responses
        // finish one.
        if (requestType == REQUEST_MIRCO_PAGE_DATA && fromType == 2) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout_list.finishRefresh();
        } else if (requestType == REQUEST_MODULE_DATA && fromType == 3) {
            smartRefreshLayout_list.finishLoadMore();
        }
    }

    private boolean isLastTabModule(List<MircoPageDataBean.ModuleBean> list) {
        // Callers must pass a non-empty list; onLoadSuccess returns early on an empty one before
        // this runs.
        MircoPageDataBean.ModuleBean lastModuleBean = list.get(list.size() - 1);
        if (lastModuleBean == null) return false;
        return lastModuleBean.module_type == Constant.ModuleType.TAB;
    }


    private int getLastModuleStyle(List<MircoPageDataBean.ModuleBean> list) {
        // Translates the last module's server style into a list layout code, for example style 2
        // becomes LAST_MODULE_STYLE_SHUANG; a null last module, a type other than a goods list, or
        // an unknown style gives LAST_MODULE_STYLE_NOT.
        MircoPageDataBean.ModuleBean lastModuleBean = list.get(list.size() - 1);
        if (lastModuleBean == null) return LAST_MODULE_STYLE_NOT;
        if (lastModuleBean.module_type != Constant.ModuleType.GOODS_LIST) return LAST_MODULE_STYLE_NOT;
        switch (lastModuleBean.module_style) {
            case 0:
                return LAST_MODULE_STYLE_DAN_BIG;
            case 1:
                return LAST_MODULE_STYLE_DAN_SMALL;
            case 2:
                return LAST_MODULE_STYLE_SHUANG;
            case 3:
                return LAST_MODULE_STYLE_SHUANG_STAGGERED;
        }
        return LAST_MODULE_STYLE_NOT;
    }


    public Page getWhichPageIn() {
        // Host detection is by activity class: MainActivity means the home screen, and any other
        // activity, or none while detached, counts as the activity page.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            return Page.HomePage;
        } else if (activity instanceof MircoActivity) {
            return Page.MircoPage;
        }
        return Page.MircoPage;
    }


    /**
     * 是否是首页
     */
    public boolean isInHomeFragment() {
        return getWhichPageIn() == Page.HomePage;
    }

    /**
     * 是否是活动页面
     */
    public boolean isInMircoActivity() {
        // Also true in any activity other than MainActivity, because getWhichPageIn falls back to
        // MircoPage.
        return getWhichPageIn() == Page.MircoPage;
    }


    /**
     * When hosted in MainActivity the parent fragment is taken to be HomeFragment; elsewhere null
     * is returned, which turns off every home-only effect in the listeners.
     */
    private HomeFragment getHomeFragment() {
        if (getWhichPageIn() == Page.HomePage) {
            return (HomeFragment) getParentFragment();
        }
        return null;
    }

    /**
     * Delivered on the main thread; only one event type is acted on and it is routed to onVisible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TypeEvent event) {
        switch (event.type) {
            case 80:
                onVisible();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the subscription here means the bus no longer delivers events to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    private LinearLayout ll_container_bottom_go_top;

    /**
     * Host kinds returned by getWhichPageIn; isInHomeFragment, isInMircoActivity and
     * getHomeFragment all branch on it.
     */
    public enum Page {
        HomePage, MircoPage;
    }
}
