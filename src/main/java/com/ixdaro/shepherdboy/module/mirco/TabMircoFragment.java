/*
 * Builds one decorated shopping page: a pull-to-refresh layout with a collapsing app bar holding a
 * stack of module views, an optional header tab strip, and a footer tab strip bound to a ViewPager
 * of list fragments. initEventAndData wires the listeners first, then the header strip, the pager,
 * the footer strip and finally the modules; the pager must have its adapter before the footer
 * strip binds to it. The header strip and the search-bar fading act only when the parent
 * MircoFragment reports the home page, and in that case the grandparent HomeFragment is driven
 * directly. Collapsing the app bar switches the footer strip between a compact look and one that
 * shows subtitles.
 */
package com.ixdaro.shepherdboy.module.mirco;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixdaro.baselibrary.base.BaseFragment;
import com.ixdaro.baselibrary.common.AppBarStateChangeListener;
import com.ixdaro.baselibrary.common.ScaleTransitionPagerTitleView;
import com.ixdaro.baselibrary.common.VPAdapter;
import com.ixdaro.baselibrary.utils.ResourceUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.main.HomeFragment;
import com.ixdaro.shepherdboy.module.mirco.module.banner.BannerModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.cube.CubeModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.goodslist.GoodsListModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.imgnav.ImgNavModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.title.TitleModuleHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.BezierPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class TabMircoFragment extends BaseFragment {

    private SmartRefreshLayout smartRefreshLayout;
    private AppBarLayout appBarLayout;
    private LinearLayout ll_container_module;
    private LinearLayout ll_container_header_tab;
    private MagicIndicator magicIndicator_header;
    private MagicIndicator magicIndicator_footer;
    private ViewPager viewPager;



    /**
     * Packs the tab id and index into the arguments bundle; the overload below stores a page id
     * instead, so each instance carries one set of keys or the other.
     */
    public static TabMircoFragment newInstance(String tabId, int tabIndex) {
        Bundle args = new Bundle();
        args.putString("key_bundle_header_tab_id", tabId);
        args.putInt("key_bundle_header_tab_index", tabIndex);
        TabMircoFragment fragment = new TabMircoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static TabMircoFragment newInstance(String pageId) {
        Bundle args = new Bundle();
        args.putString("key_bundle_page_id", pageId);
        TabMircoFragment fragment = new TabMircoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_mirco;
    }

    @Override
    protected void initView(View inflate) {

        // initEventAndData dereferences every one of these fields, so this lookup must already
        // have run.
        smartRefreshLayout = inflate.findViewById(R.id.smartRefreshLayout);
        appBarLayout = inflate.findViewById(R.id.appBarLayout);
        ll_container_module = inflate.findViewById(R.id.ll_container_module);
        ll_container_header_tab = inflate.findViewById(R.id.ll_container_header_tab);
        magicIndicator_header = inflate.findViewById(R.id.magicIndicator_header);
        magicIndicator_footer = inflate.findViewById(R.id.magicIndicator_footer);
        viewPager = inflate.findViewById(R.id.viewPager);

    }

    @Override
    protected void initEventAndData() {
        // initEvent runs before initFooterMagicIndicator, so mFooterCommonNavigator is still null
        // when the app bar listener is registered; the listener null-checks it for that reason.
        initEvent();

        initHeaderMagicIndicator();

        // The pager gets its adapter here, before initFooterMagicIndicator binds the footer strip
        // to it.
        initViewPager();
        initFooterMagicIndicator();

        addModule();

    }

    private void initEvent() {
        // Collapsed: the footer gets a white background, the indicator line is shown and subtitles
        // become INVISIBLE, which keeps their space in the layout. Any other state, expanded or in
        // between, restores the page background color, hides the line with GONE and shows the
        // subtitles again.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                Log.d("STATE", state.name());
                if (state == State.COLLAPSED) {//折叠时
                    magicIndicator_footer.setBackgroundColor(Color.WHITE);
                    if (mFooterCommonNavigator != null) {
                        ((View)mFooterCommonNavigator.getPagerIndicator()).setVisibility(View.VISIBLE);
                        LinearLayout titleContainer = mFooterCommonNavigator.getTitleContainer(); // must after setNavigator
                        for (int i = 0; i < titleContainer.getChildCount(); i++) {
                            CommonPagerTitleView commonPagerTitleView = (CommonPagerTitleView) titleContainer.getChildAt(i);
                            // The casts assume each title view's first child is the LinearLayout
                            // inflated in getTitleView, with the subtitle TextView at child index
                            // 1.
                            LinearLayout tab = (LinearLayout) commonPagerTitleView.getChildAt(0);
                            TextView sub_title = (TextView) tab.getChildAt(1);
                            sub_title.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {//未折叠时
                    magicIndicator_footer.setBackgroundColor(ResourceUtils.getColor(R.color.colorPageBackground));
                    if (mFooterCommonNavigator != null) {
                        ((View)mFooterCommonNavigator.getPagerIndicator()).setVisibility(View.GONE);
                        LinearLayout titleContainer = mFooterCommonNavigator.getTitleContainer(); // must after setNavigator
                        for (int i = 0; i < titleContainer.getChildCount(); i++) {
                            CommonPagerTitleView commonPagerTitleView = (CommonPagerTitleView) titleContainer.getChildAt(i);
                            LinearLayout tab = (LinearLayout) commonPagerTitleView.getChildAt(0);
                            TextView sub_title = (TextView) tab.getChildAt(1);
                            sub_title.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        // Fades the home search bar as the refresh header is pulled: alpha = 1 -
        // offset/headerHeight, so offset 30 with height 120 gives 0.75. Once the pull passes the
        // header height the value drops below 0 and is skipped, leaving the last alpha in place; a
        // NaN from 0/0 also fails the range check.
        smartRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                HomeFragment homeFragment = getHomeFragment();
                if (homeFragment != null) {
                    float ratio = (offset * 1f) / headerHeight;
                    float searchBarAlpha = 1 - ratio;
                    if (searchBarAlpha >= 0 && searchBarAlpha <= 1) {
                        homeFragment.setSearchBarAlpha(searchBarAlpha);
                    }
                }
            }
        });

        // Only pull-to-refresh is used; load-more at the bottom is switched off.
        smartRefreshLayout.setEnableLoadMore(false);
    }





    private void initHeaderMagicIndicator() {
        // Outside the home page the whole header tab container is hidden and no navigator is
        // created.
        if (!isInHomeFragment()) {
            ll_container_header_tab.setVisibility(View.GONE);
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        // Non-adjust mode lets titles keep their natural width and scroll sideways; pivot 0.5
        // scrolls the selected title toward the center.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count is null-safe, but getTitleView still indexes the list directly.
                return mHeaderTabTitleDataList == null ? 0 : mHeaderTabTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(mHeaderTabTitleDataList.get(index));
                titleView.setTextSize(16);
                titleView.getPaint().setFakeBoldText(true);
                titleView.setNormalColor(Color.WHITE);
                titleView.setSelectedColor(Color.WHITE);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A header tab click updates this strip's helper, then HomeFragment's own
                        // helper and page, so both tab strips and the home content move to the
                        // same index.
                        mFragmentContainerHelper.handlePageSelected(index);
                        HomeFragment homeFragment = getHomeFragment();
                        if (homeFragment != null) {
                            homeFragment.getHomeFragmentContainerHelper().handlePageSelected(index);
                            homeFragment.switchPages(index);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BezierPagerIndicator indicator = new BezierPagerIndicator(context);
                int colorStart = Color.parseColor("#ff4a42");
                int colorMid = Color.parseColor("#fcde64");
                int colorEnd = Color.parseColor("#73e8f4");

                int colorStart2 = Color.parseColor("#76b0ff");
                int colorMid2 = Color.parseColor("#c683fe");
                indicator.setColors(colorStart, colorMid, colorEnd, colorStart2, colorMid2);
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });
        magicIndicator_header.setNavigator(commonNavigator);
        // Attaching the helper lets handlePageSelected drive this indicator without any ViewPager.
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator_header);

        HomeFragment homeFragment = getHomeFragment();
        if (homeFragment != null) {
            // Starts on the tab HomeFragment already has selected; false makes it jump there
            // without animation.
            mFragmentContainerHelper.handlePageSelected(homeFragment.getHomeSelectedTabIndex(), false);
        }
    }

    /**
     * Field initializers run at construction, so this helper exists before
     * initHeaderMagicIndicator attaches it, even though it is declared below that method.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();

    /**
     * Fixed header titles; their count sets the number of header tabs and the range of indices
     * passed to HomeFragment.switchPages.
     */
    private List<String> mHeaderTabTitleDataList = Arrays.asList("首页", "9.9包邮", "每日上新", "美妆个护", "家具家电", "服饰箱包");

    /**
     * 添加装修模块
     */
    private void addModule() {
        // Each holder is given null data and then its view is appended, so the on-screen order
        // follows the order of these calls: one banner, two image navs, a title, a cube and six
        // goods lists.
        BannerModuleHolder bannerModuleHolder = new BannerModuleHolder(mActivity);
        bannerModuleHolder.setDataAndRefreshHolderView(null);
        ll_container_module.addView(bannerModuleHolder.mHolderView);

        ImgNavModuleHolder imgNavModuleHolder1 = new ImgNavModuleHolder(mActivity);
        imgNavModuleHolder1.setDataAndRefreshHolderView(null);
        ll_container_module.addView(imgNavModuleHolder1.mHolderView);

        ImgNavModuleHolder imgNavModuleHolder2 = new ImgNavModuleHolder(mActivity);
        imgNavModuleHolder2.setDataAndRefreshHolderView(null);
        ll_container_module.addView(imgNavModuleHolder2.mHolderView);

        TitleModuleHolder titleModuleHolder = new TitleModuleHolder(mActivity);
        titleModuleHolder.setDataAndRefreshHolderView(null);
        ll_container_module.addView(titleModuleHolder.mHolderView);

        CubeModuleHolder cubeModuleHolder = new CubeModuleHolder(mActivity);
        cubeModuleHolder.setDataAndRefreshHolderView(null);
        ll_container_module.addView(cubeModuleHolder.mHolderView);

        GoodsListModuleHolder goodsListModuleHolder1 = new GoodsListModuleHolder(mActivity);
        goodsListModuleHolder1.setDataAndRefreshHolderView(null);
        ll_container_module.addView(goodsListModuleHolder1.mHolderView);

        GoodsListModuleHolder goodsListModuleHolder2 = new GoodsListModuleHolder(mActivity);
        goodsListModuleHolder2.setDataAndRefreshHolderView(null);
        ll_container_module.addView(goodsListModuleHolder2.mHolderView);

        GoodsListModuleHolder goodsListModuleHolder3 = new GoodsListModuleHolder(mActivity);
        goodsListModuleHolder3.setDataAndRefreshHolderView(null);
        ll_container_module.addView(goodsListModuleHolder3.mHolderView);

        GoodsListModuleHolder goodsListModuleHolder4 = new GoodsListModuleHolder(mActivity);
        goodsListModuleHolder4.setDataAndRefreshHolderView(null);
        ll_container_module.addView(goodsListModuleHolder4.mHolderView);

        GoodsListModuleHolder goodsListModuleHolder5 = new GoodsListModuleHolder(mActivity);
        goodsListModuleHolder5.setDataAndRefreshHolderView(null);
        ll_container_module.addView(goodsListModuleHolder5.mHolderView);

        GoodsListModuleHolder goodsListModuleHolder6 = new GoodsListModuleHolder(mActivity);
        goodsListModuleHolder6.setDataAndRefreshHolderView(null);
        ll_container_module.addView(goodsListModuleHolder6.mHolderView);
    }


    private void initViewPager() {
        // One ListMircoFragment per footer title keeps the adapter's page count equal to the
        // footer navigator's count of five. The child fragment manager is used because these pages
        // live inside this fragment.
        mFragments = new ArrayList<>();
        for (int i = 0; i < mFooterTabTitleDataList.size(); i++) {
            mFragments.add(new ListMircoFragment());
        }
        viewPager.setAdapter(new VPAdapter(getChildFragmentManager(), mFragments));
    }

    private List<Fragment> mFragments;
    private CommonNavigator mFooterCommonNavigator;

    private void initFooterMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        // Kept in a field so the app bar listener can later reach its indicator and title
        // container.
        mFooterCommonNavigator = commonNavigator;
        // Adjust mode spreads the five titles evenly across the full width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mFooterTabTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                // Inflated without a parent and handed to CommonPagerTitleView as its content; the
                // app bar listener later reaches the subtitle through this view's children.
                View inflate = LayoutInflater.from(context).inflate(R.layout.layout_module_tab_title, null);
                TextView tv_main_title = inflate.findViewById(R.id.tv_main_title);
                TextView tv_sub_title = inflate.findViewById(R.id.tv_sub_title);
                tv_main_title.setText(mFooterTabTitleDataList.get(index));
                // Uses the same index as the title list, so both footer lists must keep equal
                // lengths.
                tv_sub_title.setText(mFooterTabSubTitleDataList.get(index));
                titleView.setContentView(inflate);
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Selected tab: the title takes the theme color and the subtitle sits
                        // white on a gradient pill; onDeselected restores gray text on a
                        // transparent background. Both fire as the pager moves, through the
                        // binding at the end of this method.
                        tv_main_title.setTextColor(ResourceUtils.getColor(R.color.colorAppTheme));
                        tv_sub_title.setBackgroundResource(R.drawable.shape_bg_radious999_jianbian_red_ff62a5_to_ff8960);
                        tv_sub_title.setTextColor(Color.WHITE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tv_main_title.setTextColor(Color.parseColor("#333333"));
                        tv_sub_title.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
                        tv_sub_title.setTextColor(Color.parseColor("#999999"));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a title only moves the pager; the indicator follows through the
                        // ViewPagerHelper binding.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 20dp by 4dp line with 2dp rounded ends, offset 5dp
                // vertically, whatever the title width. The two interpolators move the line's
                // start and end at different rates during a swipe.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(SizeUtils.dp2px(5));
                indicator.setLineHeight(SizeUtils.dp2px(4));
                indicator.setLineWidth(SizeUtils.dp2px(20));
                indicator.setRoundRadius(SizeUtils.dp2px(2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ResourceUtils.getColor(R.color.colorAppTheme));
                return indicator;
            }
        });
        magicIndicator_footer.setNavigator(commonNavigator);
        // Forwards page scroll and selection events from the pager to the footer strip; viewPager
        // must already have its adapter.
        ViewPagerHelper.bind(magicIndicator_footer, viewPager);
    }

    private List<String> mFooterTabTitleDataList = Arrays.asList("数码", "男鞋", "母婴", "服饰", "居家");
    private List<String> mFooterTabSubTitleDataList = Arrays.asList("热卖", "吃货必看", "爱的呵护", "品质好物", "温暖的家");


    @Override
    protected void processClick(View v) {

    }

    /**
     * 判断当前是否是在HomeFragment内部
     *
     * @return
     */
    private boolean isInHomeFragment() {
        // Assumes the parent fragment is a MircoFragment: any other parent fails the cast, and a
        // fragment with no parent leaves nothing to call getWhichPageIn on.
        MircoFragment parentFragment = (MircoFragment) getParentFragment();
        return parentFragment.getWhichPageIn() == MircoFragment.Page.HomePage;
    }

    /**
     * 获取HomeFragment对象
     *
     * @return
     */
    private HomeFragment getHomeFragment() {
        MircoFragment parentFragment = (MircoFragment) getParentFragment();
        // Returns the grandparent, cast to HomeFragment, only when the parent reports the home
        // page; otherwise returns null, which every caller here checks before use.
        if (parentFragment.getWhichPageIn() == MircoFragment.Page.HomePage) {
            return (HomeFragment) parentFragment.getParentFragment();
        }
        return null;
    }

}
