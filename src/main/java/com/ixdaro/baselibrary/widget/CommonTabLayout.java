/*
 * Builds a row of equal-width tabs inside a MagicIndicator without any pager. setTabData stores
 * the tab list and installs a CommonNavigator whose TabAdapter inflates one title view per
 * CommonTabBean and adds a line indicator. The selected index lives in mCurrentIndex, which each
 * title view's onSelected callback writes when the indicator selects that tab. A tap on another
 * tab moves the indicator and then calls onTabSelect. A tap on the current tab only calls
 * onTabReselect. setCurrentItem moves the indicator the same way but calls no listener.
 */
package com.ixdaro.baselibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdaro.baselibrary.R;
import com.ixdaro.baselibrary.utils.ResourceUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Equal-width tabs (title + optional state icon) over a MagicIndicator, without a ViewPager: a tap
 * selects the tab and reports onTabSelect, a tap on the selected tab reports onTabReselect. Same
 * look as the app's SortTitleMagicAdapter: #333333 16sp selected, #C1C1C1 14sp not, a 20x4dp line
 * in the theme colour.
 */
public class CommonTabLayout extends FrameLayout {

    /**
     * Fills this layout; its navigator is replaced on every setTabData call.
     */
    private final MagicIndicator mMagicIndicator;
    /**
     * Read by TabAdapter each time it builds a title view; null until setTabData, which makes
     * getCount return 0.
     */
    private List<CommonTabBean> mTabs;
    /**
     * Compared with the tapped index to tell a select from a reselect.
     */
    private int mCurrentIndex;
    private OnTabSelectListener mOnTabSelectListener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMagicIndicator = new MagicIndicator(context);
        addView(mMagicIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Builds the tabs; tab 0 is selected. */
    public void setTabData(List<CommonTabBean> tabs) {
        mTabs = tabs;
        // Reset before the new navigator exists, so a first tap on tab 0 is reported as a
        // reselect.
        mCurrentIndex = 0;
        CommonNavigator navigator = new CommonNavigator(getContext());
        // Adjust mode spreads the tabs over the full width in equal shares instead of letting them
        // scroll.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new TabAdapter());
        mMagicIndicator.setNavigator(navigator);
    }

    /** Selects the tab without telling the listener. */
    public void setCurrentItem(int position) {
        // No range check here; mCurrentIndex follows through the tab's onSelected callback, not
        // through this method.
        mMagicIndicator.onPageSelected(position);
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        mOnTabSelectListener = onTabSelectListener;
    }

    public interface OnTabSelectListener {
        void onTabSelect(View tabView, int position);

        /** The tapped tab is already the selected one. */
        void onTabReselect(View tabView, int position);
    }

    private class TabAdapter extends CommonNavigatorAdapter {

        @Override
        public int getCount() {
            return mTabs == null ? 0 : mTabs.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            CommonPagerTitleView titleView = new CommonPagerTitleView(context);
            // Inflated without a parent and then handed to CommonPagerTitleView, which becomes its
            // container.
            View itemView = LayoutInflater.from(context).inflate(R.layout.bl_item_common_tab, null);
            final TextView tv_title = itemView.findViewById(R.id.tv_bl_tab_title);
            final ImageView iv_icon = itemView.findViewById(R.id.iv_bl_icon);
            // Captured by the callbacks below so each title view restyles only its own tab.
            final CommonTabBean tab = mTabs.get(index);
            tv_title.setText(tab.title);
            iv_icon.setVisibility(tab.showIcon ? View.VISIBLE : View.GONE);
            titleView.setContentView(itemView);
            titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                @Override
                public void onSelected(int index, int totalCount) {
                    // Only this callback writes mCurrentIndex, so taps and setCurrentItem both
                    // keep it in step.
                    mCurrentIndex = index;
                    tv_title.setTextColor(Color.parseColor("#333333"));
                    tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    // -1 skips the image change, leaving whatever icon the layout or an earlier
                    // call set.
                    if (tab.showIcon && tab.selectedIcon != -1) {
                        iv_icon.setImageResource(tab.selectedIcon);
                    }
                }

                @Override
                public void onDeselected(int index, int totalCount) {
                    tv_title.setTextColor(Color.parseColor("#C1C1C1"));
                    tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    if (tab.showIcon && tab.unSelectedIcon != -1) {
                        iv_icon.setImageResource(tab.unSelectedIcon);
                    }
                }

                @Override
                public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                }

                @Override
                public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                }
            });
            // index is fixed per view and compared with mCurrentIndex at tap time.
            titleView.setOnClickListener(v -> {
                if (index == mCurrentIndex) {
                    if (mOnTabSelectListener != null) {
                        mOnTabSelectListener.onTabReselect(v, index);
                    }
                } else {
                    // The indicator is moved before the listener runs, so the listener is called
                    // after the switch has been started.
                    mMagicIndicator.onPageSelected(index);
                    if (mOnTabSelectListener != null) {
                        mOnTabSelectListener.onTabSelect(v, index);
                    }
                }
            });
            return titleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY keeps the line at the fixed 20dp width instead of sizing it to the
            // title.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setYOffset(SizeUtils.dp2px(5));
            indicator.setLineHeight(SizeUtils.dp2px(4));
            indicator.setLineWidth(SizeUtils.dp2px(20));
            // A radius of half the 4dp line height gives fully rounded ends.
            indicator.setRoundRadius(SizeUtils.dp2px(2));
            indicator.setStartInterpolator(new AccelerateInterpolator());
            // Accelerating start and decelerating end make the line stretch and then catch up when
            // it moves between tabs.
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            indicator.setColors(ResourceUtils.getColor(R.color.colorAppTheme));
            return indicator;
        }
    }
}
