/*
 * Shows contribution details on two tabs, each a ContributionDetailFragment that gets its tab
 * index through the "key_fragment_tab_pos" argument. A ViewPager and a SlidingTabLayout are bound
 * together, and a header shows the total for the visible tab. Totals arrive through
 * setTotalContributionValue and are cached by tab index. When the page changes, the header label
 * is switched and the cached total for that tab is shown. The selected tab's title is drawn
 * larger.
 */
package com.ixdaro.shepherdboy.module.member.rightmember.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.common.VPAdapter;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.member.rightmember.fragment.ContributionDetailFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContributionDetailActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, ContributionDetailActivity.class);
        context.startActivity(starter);
    }

    private TextView tv_static_total_contribution_value;
    private TextView tv_total_contribution_value;
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    private List<Fragment> mFragments;
    /**
     * Order matters: index 0 is the tab whose header label reads "已产生贡献值" and index 1 is "已结算贡献值",
     * matching the fragment positions.
     */
    private final String[] mTabTitles = new String[]{"产生明细", "结算明细"};
    /**
     * Holds the last reported total for each tab index. A key is absent until that tab's total has
     * been reported.
     */
    private Map<Integer, Float> mContributionValueMap = new HashMap<>();
    /**
     * Defaults to 0, so the first tab is selected when the screen opens.
     */
    private int mCurrentTab;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contribution_detail;
    }

    @Override
    protected void initView() {
        tv_static_total_contribution_value = findViewById(R.id.tv_static_total_contribution_value);
        tv_total_contribution_value = findViewById(R.id.tv_total_contribution_value);
        slidingTabLayout = findViewById(R.id.slidingTabLayout);
        viewPager = findViewById(R.id.viewPager);
    }

    @Override
    protected boolean isStatusBarDartFont() {
        return false;
    }

    @Override
    protected void initCommonTitleBar(View titleBar) {
        super.initCommonTitleBar(titleBar);
        if (titleBar instanceof DefaultTitleBar) {
            DefaultTitleBar defaultTitleBar = (DefaultTitleBar) titleBar;
            defaultTitleBar.setTitleBarBackgroundColor(Color.parseColor("#6862FF"));
            defaultTitleBar.setBackImageResource(R.drawable.icon_arrow_back_white_24x42);
            defaultTitleBar.setTitleText("贡献值明细");
            defaultTitleBar.setTitleColor(Color.WHITE);
        }
    }

    @Override
    protected void processClick(View v) {
    }

    @Override
    protected void initEventAndData() {
        initSlidingTabLayout();
    }

    private void initSlidingTabLayout() {
        initFragments();

        VPAdapter adapter = new VPAdapter(getSupportFragmentManager(), mFragments);
        // With only two pages, a limit of 1 keeps both fragments alive, so either tab can report
        // its total while the other one is visible.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        slidingTabLayout.setViewPager(viewPager, mTabTitles);
        slidingTabLayout.setCurrentTab(mCurrentTab);
        // Also calls onPageSelected on the tab layout so its indicator matches the starting tab.
        // The ViewPager listener added below is registered later, so it does not fire for this
        // first page, and the header label keeps its layout text until the page changes.
        slidingTabLayout.onPageSelected(mCurrentTab);
        UpdateTabUI(mCurrentTab);

        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                UpdateTabUI(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                UpdateTabUI(position);

                tv_static_total_contribution_value.setText(position == 0 ? "已产生贡献值" : "已结算贡献值");
                // Uses the cached total for the new page. If that tab has not reported yet, the
                // value text is cleared rather than showing the other tab's number.
                Float value = mContributionValueMap.get(position);
                tv_total_contribution_value.setText(value == null ? "" : FormatUtils.formatDecimalsWithoutZero("" + value));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initFragments() {
        mFragments = new ArrayList<>();
        mFragments.add(new ContributionDetailFragment());
        mFragments.add(new ContributionDetailFragment());

        // Each fragment gets its own Bundle carrying its list index, so both instances of the same
        // class can tell which tab they serve.
        for (int pos = 0; pos < mFragments.size(); pos++) {
            Bundle bundle = new Bundle();
            bundle.putInt("key_fragment_tab_pos", pos);
            mFragments.get(pos).setArguments(bundle);
        }
    }

    private void UpdateTabUI(int position) {
        // The tab strip is the first child; the selected tab's title gets the larger text size
        LinearLayout tab_strip = (LinearLayout) slidingTabLayout.getChildAt(0);
        for (int tab_pos = 0; tab_pos < tab_strip.getChildCount(); tab_pos++) {
            final View tab_container_view = tab_strip.getChildAt(tab_pos);
            // Every tab view must contain a view with id tv_tab_title, or this lookup returns
            // null.
            TextView tv_tab_title = tab_container_view.findViewById(R.id.tv_tab_title);
            tv_tab_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, (tab_pos == position ? 16 : 14));
        }
    }

    public void setTotalContributionValue(int position, float totalContributionValue) {
        mContributionValueMap.put(position, totalContributionValue);
        if (position == viewPager.getCurrentItem()) {
            tv_total_contribution_value.setText(FormatUtils.formatDecimalsWithoutZero("" + totalContributionValue));
        }
    }
}
