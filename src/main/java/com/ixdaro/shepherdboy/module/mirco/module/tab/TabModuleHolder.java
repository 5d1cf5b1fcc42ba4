/*
 * Builds a tab card: a title strip on top and a pager below whose height follows the selected
 * page, with one TabModuleFragment per tab keyed by the item's page_id. A refresh hides the card
 * for empty data, applies vertical margins, then configures the strip and then the pager. Both
 * steps walk module_data and skip null entries, so tab index i and page index i refer to the same
 * item. Clicking a title moves the pager, and ViewPagerHelper feeds pager scrolling back to the
 * strip.
 */
package com.ixdaro.shepherdboy.module.mirco.module.tab;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.utils.ColorUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.widget.AutoHeightViewPager;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.mirco.TabModuleFragment;
import com.ixdaro.shepherdboy.module.mirco.bean.MircoPageDataBean;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * @title Tab模块卡片
 * @describe 标题指示器加自适应高度的ViewPager
 */
public class TabModuleHolder extends BaseHolder<MircoPageDataBean.ModuleBean> {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private FragmentManager mFragmentManager;

    /**
     * fragmentManager hosts the page fragments, so it must belong to the screen that shows this
     * card.
     */
    public TabModuleHolder(Context context, FragmentManager fragmentManager) {
        super(context);
        mFragmentManager = fragmentManager;
    }

    @Override
    public View initHolderView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_module_tab, null);
        magicIndicator = rootView.findViewById(R.id.magicIndicator666);
        // The pager is created in code and appended to the inflated root, which is cast to
        // LinearLayout and so must be one in the layout.
        viewPager = new AutoHeightViewPager(mContext);
        // A ViewPager with fragment pages needs a view id for the FragmentManager to place its
        // fragments; a generated id avoids clashes when several tab cards exist.
        viewPager.setId(View.generateViewId());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewPager.setLayoutParams(layoutParams);
        ((LinearLayout) rootView).addView(viewPager);
        return rootView;
    }

    @Override
    public void RefreshHolderView(MircoPageDataBean.ModuleBean data) {
        if (data == null || data.module_data == null || data.module_data.size() == 0) {
            mHolderView.setVisibility(View.GONE);
            return;
        } else {
            mHolderView.setVisibility(View.VISIBLE);
        }

        // Only the top and bottom margins come from the module; the width fills the parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = SizeUtils.dp2px(data.margin_top / 2);
        layoutParams.bottomMargin = SizeUtils.dp2px(data.margin_bottom / 2);
        mHolderView.setLayoutParams(layoutParams);

        // The strip is set up before the pager. The strip adapter keeps a reference to the pager
        // for title clicks, and the pager's initial selection is set after the strip is bound, so
        // the strip follows it.
        initMagicIndicator();
        initViewPager();
    }

    private void initMagicIndicator() {
        // mData is the module passed to the refresh, reached through the base holder.
        List<MircoPageDataBean.ModuleItemBean> module_data = ((MircoPageDataBean.ModuleBean) mData).module_data;
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // With four tabs or fewer the titles share the full width; with more they scroll, and
        // pivot scrolling keeps the selected title centred.
        commonNavigator.setAdjustMode(module_data.size() <= 4);
        commonNavigator.setEnablePivotScroll(true);
        List<String> titleDatas = new ArrayList<>();
        List<String> subTitleDatas = new ArrayList<>();
        for (int i = 0; i < module_data.size(); i++) {
            MircoPageDataBean.ModuleItemBean moduleItemBean = module_data.get(i);
            // Null items are skipped here and in initViewPager alike, so titles and pages stay
            // aligned.
            if (moduleItemBean != null) {
                titleDatas.add(moduleItemBean.title);
                subTitleDatas.add(moduleItemBean.sub_title);
            }
        }
        TabModuleTitleAdapter tabModuleTitleAdapter = new TabModuleTitleAdapter(titleDatas, subTitleDatas, viewPager);
        // 模块样式1显示副标题并隐藏指示线
        tabModuleTitleAdapter.enableSubTitle(((MircoPageDataBean.ModuleBean) mData).module_style == 1);
        // An empty select_color passes the sentinel, so the title adapter uses its theme colors;
        // otherwise the RGBA string is converted to a color int.
        tabModuleTitleAdapter.setSelectedColor(TextUtils.isEmpty(((MircoPageDataBean.ModuleBean) mData).select_color)
                ? TabModuleTitleAdapter.UNAVAILABLE_SELECTED_COLOR
                : ColorUtils.rgbaString2Int(((MircoPageDataBean.ModuleBean) mData).select_color));
        commonNavigator.setAdapter(tabModuleTitleAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // Style 1 marks the selection with the subtitle pill alone, so the underline is hidden.
        if ((((MircoPageDataBean.ModuleBean) mData).module_style == 1)) {
            View linePagerIndicator = (View) commonNavigator.getPagerIndicator();
            linePagerIndicator.setVisibility(View.GONE);
        }
    }

    private void initViewPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        List<MircoPageDataBean.ModuleItemBean> moduleData = ((MircoPageDataBean.ModuleBean) mData).module_data;
        // Holds only the non-null items; this list drives both the page count and each page's
        // page_id.
        List<MircoPageDataBean.ModuleItemBean> pageItems = new ArrayList<>();
        for (int i = 0; i < moduleData.size(); i++) {
            MircoPageDataBean.ModuleItemBean moduleItemBean = moduleData.get(i);
            if (moduleItemBean != null) {
                fragmentList.add(TabModuleFragment.newInstance(moduleItemBean.page_id, i, true));
                pageItems.add(moduleItemBean);
            }
        }
        VPXAdapter adapter = new VPXAdapter(mFragmentManager, pageItems);
        viewPager.setAdapter(adapter);
        // select_index chooses the tab that opens first; the strip follows through the
        // ViewPagerHelper binding.
        viewPager.setCurrentItem(((MircoPageDataBean.ModuleBean) mData).select_index);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ((AutoHeightViewPager) viewPager).resetHeight(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Supplies the tab pager's pages; each getItem builds a TabModuleFragment from the item's
     * page_id and its position.
     */
    public class VPXAdapter extends FragmentStatePagerAdapter {
        private List<MircoPageDataBean.ModuleItemBean> mModuleData;

        public VPXAdapter(@NonNull FragmentManager fm, List<MircoPageDataBean.ModuleItemBean> moduleData) {
            super(fm);
            mModuleData = moduleData;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = TabModuleFragment.newInstance(mModuleData.get(position).page_id, position, true);
            return fragment;
        }

        @Override
        public int getCount() {
            // A null list yields no pages.
            return mModuleData != null ? mModuleData.size() : 0;
        }
    }
}
