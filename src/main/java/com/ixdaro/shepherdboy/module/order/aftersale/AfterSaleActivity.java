/*
 * Shows a screen with two tabs over swipeable pages. initView looks up the indicator and the
 * pager. initEventAndData then builds a CommonNavigator whose adapter gets the tab titles and the
 * pager, and binds indicator and pager so tab selection and scrolling follow each other. Last, it
 * fills the pager with one AfterSaleFragment per title.
 */
package com.ixdaro.shepherdboy.module.order.aftersale;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.common.SlidingTabLayoutMagicAdapter;
import com.ixdaro.baselibrary.common.VPAdapter;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Describe: 退款/售后
 */
public class AfterSaleActivity extends BaseActivity {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private String[] mTabTitles = {"处理中", "已完成"};

    public static void start(Context context) {
        context.startActivity(new Intent(context, AfterSaleActivity.class));
    }

    @Override
    protected void initCommonTitleBar(View view) {
        super.initCommonTitleBar(view);
        // The title text is set only when the bar is a DefaultTitleBar, and any other bar keeps
        // what the base class set up.
        if (view instanceof DefaultTitleBar) {
            ((DefaultTitleBar) view).setTitleText("退款/售后");
        }

    }

    @Override
    protected void initView() {
        magicIndicator = findViewById(R.id.magicIndicator);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    protected void initEventAndData() {
        initMagicIndicator();
        initViewPager();
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        // Adjust mode spreads the tabs across the indicator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        SlidingTabLayoutMagicAdapter adapter = new SlidingTabLayoutMagicAdapter(Arrays.asList(mTabTitles), viewPager);
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initViewPager() {

        List<Fragment> fragments = new ArrayList<>();
        // The fragment at index i receives i, so page 0 matches the first title and page 1 the
        // second, and adding a title adds a page.
        for (int i = 0; i < mTabTitles.length; i++) {
            fragments.add(AfterSaleFragment.newInstance(i));
        }

        VPAdapter adapter = new VPAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_sale;
    }
}
