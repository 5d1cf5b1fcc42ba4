/*
 * Shows one coupon kind's three status pages (unused, used, unavailable) in a ViewPager with a tab
 * indicator on top. The kind index comes from the arguments. The indicator is then built and bound
 * to the pager, and finally the pager is filled with one CouponFragment per title.
 */
package com.ixdaro.shepherdboy.module.user.coupon.look;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixdaro.baselibrary.base.BaseFragment;
import com.ixdaro.baselibrary.common.SlidingTabLayoutMagicAdapter;
import com.ixdaro.baselibrary.common.VPAdapter;
import com.ixdaro.shepherdboy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 优惠券状态选择
 */
public class CouponTypeFragment extends BaseFragment {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    private int mTabIndex;//0=普通优惠券，1=拼团优惠券
    /**
     * Title order sets the status mapping: position i becomes CouponFragment status i + 1, so
     * reordering the titles changes which list each tab loads.
     */
    private String[] mTabTitles = new String[]{"未使用", "已使用", "不可用"};


    public static CouponTypeFragment newInstance(int tabIndex) {
        Bundle args = new Bundle();
        args.putInt("key_bundle_tab_index", tabIndex);

        CouponTypeFragment fragment = new CouponTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_type;
    }


    @Override
    protected void initView(View mRootView) {
        magicIndicator = mRootView.findViewById(R.id.magicIndicator);
        viewPager = mRootView.findViewById(R.id.viewPager);
    }

    @Override
    protected void initEventAndData() {
        getIntentData();
        initMagicIndicator();
        initViewPager();
    }

    private void getIntentData() {
        mTabIndex = getArguments().getInt("key_bundle_tab_index", 0);
    }

    private void initMagicIndicator() {

        CommonNavigator commonNavigator = new CommonNavigator(mActivity);

        //开启自适应模式，平分indicator宽度
        commonNavigator.setAdjustMode(true);

        SlidingTabLayoutMagicAdapter adapter = new SlidingTabLayoutMagicAdapter(Arrays.asList(mTabTitles), viewPager);
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);

        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initViewPager() {
        List<Fragment> mFragments = new ArrayList<>();

        for (int i = 0; i < mTabTitles.length; i++) {
            // Every page shares the same kind index and differs only in its position.
            Fragment fragment = CouponFragment.newInstance(mTabIndex,i);
            mFragments.add(fragment);
        }


        // A limit of 3 covers all three pages, so all of them are kept alive and none is destroyed
        // when swiping, and each keeps its loaded list.
        viewPager.setOffscreenPageLimit(3);
        // The child fragment manager is used because these pages are nested inside this fragment.
        VPAdapter mAdapter = new VPAdapter(getChildFragmentManager(), mFragments);
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void processClick(View view) {

    }

}
