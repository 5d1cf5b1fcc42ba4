/*
 * Shows a two-column goods grid whose header holds a stack of module views: two image navs, a
 * title and a cube. When the parent fragment is a MircoFragment on the home page, a scrollable tab
 * bar appears. Its clicks are forwarded to the grandparent HomeFragment, which switches pages.
 * initEventAndData runs the steps in a fixed order, because getHeaderView repoints the module
 * container at the header's own container before addModule fills it.
 */
package com.ixdaro.shepherdboy.module.mirco;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseFragment;
import com.ixdaro.baselibrary.common.ScaleTransitionPagerTitleView;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.main.HomeFragment;
import com.ixdaro.shepherdboy.module.mirco.module.cube.CubeModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.goodslist.GoodsListModuleAdapter;
import com.ixdaro.shepherdboy.module.mirco.module.imgnav.ImgNavModuleHolder;
import com.ixdaro.shepherdboy.module.mirco.module.title.TitleModuleHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.BezierPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ListMircoFragment extends BaseFragment {
    private GoodsListModuleAdapter mAdapter;
    private MagicIndicator magicIndicator_header;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Six fixed titles. A tab's index is passed unchanged to the HomeFragment's page switching, so
     * the order must match its pages.
     */
    private List<String> mHeaderTabTitleDataList = Arrays.asList("首页", "9.9包邮", "每日上新", "美妆个护", "家具家电", "服饰箱包");
    private LinearLayout ll_container_header_tab;
    private LinearLayout ll_container_module;
    /**
     * Keeps the header indicator's selected position in sync through handlePageSelected.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_mirco;
    }

    @Override
    protected void initView(View contentView) {
        ll_container_header_tab = contentView.findViewById(R.id.ll_container_header_tab);
        magicIndicator_header = contentView.findViewById(R.id.magicIndicator_header);
        smartRefreshLayout = contentView.findViewById(R.id.smartRefreshLayout);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        // This reference is replaced in getHeaderView, so the module views end up in the list
        // header, not in this layout.
        ll_container_module = contentView.findViewById(R.id.ll_container_module);
    }

    @Override
    protected void initEventAndData() {
        initHeaderMagicIndicator();
        initRecyclerView();
        // addModule must follow initRecyclerView, so that ll_container_module already points at
        // the header's container.
        addModule();
    }

    @Override
    protected void processClick(View v) {

    }

    private void initRecyclerView() {
        // Refresh and load-more are both turned off, so this list has no paging.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);

        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));

        mAdapter = new GoodsListModuleAdapter(GoodsListModuleAdapter.MODULE_STYLE_FORE);
        // The header holding the modules is attached before the adapter is set on the list.
        mAdapter.addHeaderView(getHeaderView());
        recyclerView.setAdapter(mAdapter);

        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add("");
        }
    }

    private void addModule() {
        ImgNavModuleHolder imgNavModuleHolder = new ImgNavModuleHolder(mActivity);
        // Each holder is given null data. Its view is appended, so the modules appear in the order
        // they are added here.
        imgNavModuleHolder.setDataAndRefreshHolderView(null);
        ll_container_module.addView(imgNavModuleHolder.mHolderView);

        ImgNavModuleHolder imgNavModuleHolder2 = new ImgNavModuleHolder(mActivity);
        imgNavModuleHolder2.setDataAndRefreshHolderView(null);
        ll_container_module.addView(imgNavModuleHolder2.mHolderView);

        TitleModuleHolder titleModuleHolder = new TitleModuleHolder(mActivity);
        titleModuleHolder.setDataAndRefreshHolderView(null);
        ll_container_module.addView(titleModuleHolder.mHolderView);

        CubeModuleHolder cubeModuleHolder = new CubeModuleHolder(mActivity);
        cubeModuleHolder.setDataAndRefreshHolderView(null);
        ll_container_module.addView(cubeModuleHolder.mHolderView);
    }

    /**
     * 初始化主页顶部悬浮tab
     */
    private void initHeaderMagicIndicator() {
        // Inside a TabMircoFragment the tab bar is always hidden.
        Fragment fragment = getParentFragment();
        if (fragment instanceof TabMircoFragment) {
            ll_container_header_tab.setVisibility(View.GONE);
            return;
        }
        // Any other parent is cast to MircoFragment, and the bar is shown only when it reports
        // HomePage.
        if (((MircoFragment) fragment).getWhichPageIn() != MircoFragment.Page.HomePage) {
            ll_container_header_tab.setVisibility(View.GONE);
            return;
        }

        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setAdjustMode(false); //标签不均分
        commonNavigator.setScrollPivotX(0.5f); //0.5，标签居中
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 when the list is null, so the navigator builds no titles.
                return mHeaderTabTitleDataList == null ? 0 : mHeaderTabTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mHeaderTabTitleDataList.get(index));
                simplePagerTitleView.setTextSize(16);
                // Fake bold makes the paint draw the title as bold.
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                // Normal and selected colours are both white, so the text colour does not show
                // which tab is selected.
                simplePagerTitleView.setNormalColor(Color.WHITE);
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click moves this bar's indicator, then the HomeFragment's own
                        // indicator, then switches the HomeFragment's page. It requires the
                        // parent's parent to be a HomeFragment.
                        mFragmentContainerHelper.handlePageSelected(index);
                        HomeFragment homeFragment = (HomeFragment) getParentFragment().getParentFragment();
                        homeFragment.getHomeFragmentContainerHelper().handlePageSelected(index);
                        homeFragment.switchPages(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BezierPagerIndicator indicator = new BezierPagerIndicator(context);
                // Five colours are given to the indicator.
                indicator.setColors(
                        Color.parseColor("#ff4a42"),
                        Color.parseColor("#fcde64"),
                        Color.parseColor("#73e8f4"),
                        Color.parseColor("#76b0ff"),
                        Color.parseColor("#c683fe")
                );
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });
        magicIndicator_header.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator_header);
        HomeFragment homeFragment = (HomeFragment) getParentFragment().getParentFragment();
        // The initial selection comes from the HomeFragment's current tab and is applied without a
        // smooth transition.
        mFragmentContainerHelper.handlePageSelected(homeFragment.getHomeSelectedTabIndex(), false);
    }

    private View getHeaderView() {
        // The view is inflated without a parent and becomes the adapter's header in
        // initRecyclerView.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.layout_list_mirco_header, null);
        // Repoints the field at the header's container, which addModule later fills.
        ll_container_module = headerView.findViewById(R.id.ll_container_module);
        return headerView;
    }
}
