/*
 * Builds a horizontally scrolling row of tab titles with a line indicator under them, plus an
 * optional activity label, inside a layout inflated at construction. setData builds a new
 * navigator from the tab list, attaches it to the indicator view and the shared
 * FragmentContainerHelper, and shows or hides the activity label. A title click moves the
 * selection through that helper and then notifies the registered OnTabClickListener.
 * setSelectedTab and setTextColor work on the navigator built by the latest setData call.
 */
package com.ixdaro.shepherdboy.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.common.ScaleTransitionPagerTitleView;
import com.ixdaro.baselibrary.utils.ResourceUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.main.bean.HomeTopTabDataBean;
import com.ixdaro.shepherdboy.module.mirco.MircoSkipUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class HomeHeaderTabLayout extends LinearLayout {
    private MagicIndicator magicIndicator_header;
    private View view_shadow;
    private TextView tv_activity;
    /**
     * Routes selection changes to the attached MagicIndicator; title clicks go through it rather
     * than calling the navigator directly.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    /**
     * Null until setData runs; each setData call replaces it with a new navigator.
     */
    CommonNavigator commonNavigator;
    /**
     * Optional; clicks still change the selection when it is null.
     */
    private OnTabClickListener mOnTabClickListener;

    public HomeHeaderTabLayout(Context context) {
        this(context, null);
    }

    public HomeHeaderTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHeaderTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from the three-argument constructor, so the child views exist before any setter is
     * called; the inflated layout must provide all three ids.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.view_home_header_tab_layout, this);
        magicIndicator_header = (MagicIndicator) findViewById(R.id.magicIndicator_header);
        view_shadow = findViewById(R.id.view_shadow);
        tv_activity = findViewById(R.id.tv_activity);
    }

    public void setData(HomeTopTabDataBean.DataBean datas) {
        final List<HomeTopTabDataBean.TabItemBean> tabItemBeans = datas.tab;
        commonNavigator = new CommonNavigator(getContext());
        // Adjust mode off lets titles keep their own width and scroll instead of being stretched
        // across the bar; a pivot of 0.5 scrolls the selected title toward the middle.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Builds no titles when the tab list is null.
                return datas != null && tabItemBeans != null ? tabItemBeans.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabItemBeans.get(index).title);
                simplePagerTitleView.setTextSize(18);
                // With 18sp text, unselected titles shrink to about 18 × 0.778 ≈ 14sp, and since
                // both colors are white the scale is the only selection cue until setTextColor is
                // called.
                simplePagerTitleView.setMinScale(0.778f);
                TextPaint tp = simplePagerTitleView.getPaint();
                tp.setFakeBoldText(true);
                simplePagerTitleView.setNormalColor(Color.WHITE);
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection goes through the helper without its smooth-scroll animation,
                        // then the listener receives the same index.
                        mFragmentContainerHelper.handlePageSelected(index, false);
                        if (mOnTabClickListener != null) {
                            mOnTabClickListener.OnTabClick(v, index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at the fixed 24dp width whatever the title width;
                // the 2dp radius is half the 4dp height, so the ends are fully rounded.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(SizeUtils.dp2px(2));
                indicator.setLineHeight(SizeUtils.dp2px(4));
                indicator.setLineWidth(SizeUtils.dp2px(24));
                indicator.setRoundRadius(SizeUtils.dp2px(2));
                // The accelerating start edge and decelerating end edge make the line stretch
                // toward the next tab before its trailing edge catches up.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ResourceUtils.getColor(R.color.white));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Weights only apply in adjust mode, which is off here.
                return 1f;
            }
        });
        magicIndicator_header.setNavigator(commonNavigator);
        // Attaching after setNavigator lets the helper's selection calls reach this navigator.
        mFragmentContainerHelper.attachMagicIndicator(magicIndicator_header);
        final HomeTopTabDataBean.ActivityBean activity = datas.activity;
        // Without an activity, both the label and its shadow are hidden; with one, the label shows
        // its title and a click hands the activity's skip type and value to MircoSkipUtils.
        if (activity == null) {
            view_shadow.setVisibility(GONE);
            tv_activity.setVisibility(GONE);
        } else {
            view_shadow.setVisibility(VISIBLE);
            tv_activity.setVisibility(VISIBLE);
            tv_activity.setText(activity.title);
            tv_activity.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MircoSkipUtils.skip(getContext(), activity.skip_type, activity.skip_value);
                }
            });
        }
    }

    public void setSelectedTab(int index) {
        // Calls the navigator directly rather than through mFragmentContainerHelper, and needs
        // setData to have created it first.
        commonNavigator.onPageSelected(index);
    }

    public void setTextColor(int normalColor, int selectedColor, int selectedIndex) {
        // Before setData there are no titles to recolor, so nothing changes.
        if (commonNavigator == null) {
            return;
        }
        LinearLayout mTitleContainer = commonNavigator.getTitleContainer();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            // Colors are set on the title views directly, once, for the given selectedIndex; e.g.
            // selectedIndex 1 of three titles gives title 1 selectedColor and titles 0 and 2
            // normalColor.
            SimplePagerTitleView childAt = (SimplePagerTitleView) mTitleContainer.getChildAt(i);
            if (i == selectedIndex) {
                childAt.setTextColor(selectedColor);
            } else {
                childAt.setTextColor(normalColor);
            }
        }
        LinePagerIndicator linePagerIndicator = (LinePagerIndicator) commonNavigator.getPagerIndicator();
        // The indicator paint is recolored directly and invalidate() forces a redraw so the new
        // color shows without waiting for a scroll.
        linePagerIndicator.getPaint().setColor(selectedColor);
        linePagerIndicator.invalidate();
        // The activity label takes the unselected color.
        tv_activity.setTextColor(normalColor);
    }

    /**
     * Receives the clicked title view and its position in the tab list, after the selection has
     * already moved.
     */
    public interface OnTabClickListener {
        void OnTabClick(View v, int index);
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        mOnTabClickListener = onTabClickListener;
    }
}
