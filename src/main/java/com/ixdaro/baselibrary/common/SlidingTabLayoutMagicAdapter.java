/*
 * Supplies a MagicIndicator CommonNavigator with one SimplePagerTitleView per title and one
 * rounded line indicator. The navigator calls getCount, getTitleView and getIndicator. Both views
 * read mSelectedColor when they are built, so a colour set later does not reach views that already
 * exist. A tap on a title moves the given ViewPager directly.
 */
package com.ixdaro.baselibrary.common;

import android.content.Context;
import android.graphics.Color;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import com.ixdaro.baselibrary.R;
import com.ixdaro.baselibrary.utils.ResourceUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Text tabs over a ViewPager: tapping a title selects its page; the selected title and the line
 * under it take the selected colour (the app theme colour unless set).
 */
public class SlidingTabLayoutMagicAdapter extends CommonNavigatorAdapter {

    /**
     * Stored as given; its size sets the tab count and its order sets each index's title.
     */
    private final List<String> mTitles;
    private final ViewPager mViewPager;
    /**
     * Read from resources at construction; setSelectedColor overrides it.
     */
    private int mSelectedColor = ResourceUtils.getColor(R.color.colorAppTheme);

    public SlidingTabLayoutMagicAdapter(List<String> titles, ViewPager viewPager) {
        mTitles = titles;
        mViewPager = viewPager;
    }

    /** Call before the navigator builds its titles (before setAdapter / setNavigator). */
    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    @Override
    public int getCount() {
        // A null list gives no tabs instead of failing.
        return mTitles == null ? 0 : mTitles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        titleView.setText(mTitles.get(index));
        titleView.setTextSize(15);
        titleView.setNormalColor(Color.parseColor("#333333"));
        titleView.setSelectedColor(mSelectedColor);
        // index is captured per title, so a tap on the third title selects page 2.
        titleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed 20dp width set below, whatever the title's
        // width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setYOffset(SizeUtils.dp2px(5));
        indicator.setLineHeight(SizeUtils.dp2px(4));
        indicator.setLineWidth(SizeUtils.dp2px(20));
        indicator.setRoundRadius(SizeUtils.dp2px(2));
        // The two ends of the line move with different interpolators, so the line stretches and
        // then catches up during a swipe.
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        // One colour, the same as the selected title text.
        indicator.setColors(mSelectedColor);
        return indicator;
    }
}
