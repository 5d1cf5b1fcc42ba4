/*
 * Supplies the title views and the underline for the tab strip. Each title shows a main title and
 * a subtitle taken from two parallel lists, recolors itself when selected or deselected, and
 * switches the pager when clicked. The selected color is either one given by the caller or, when
 * left at the transparent sentinel, the app theme color with a gradient pill behind the subtitle.
 * enableSubTitle is read when each title view is built, so it must be set before the navigator
 * asks for views; the selected color is read at each selection.
 */
package com.ixdaro.shepherdboy.module.mirco.module.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixdaro.baselibrary.utils.ResourceUtils;
import com.ixdaro.baselibrary.utils.ScreenUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * @title TabModuleTitleAdapter
 * @describe Tab标题适配器
 */
public class TabModuleTitleAdapter extends CommonNavigatorAdapter {
    private List<String> mTitleDatas;
    private List<String> mSubTitleDatas;
    /**
     * When false, the subtitle is made invisible but still takes up space, so the tab height is
     * the same in both styles.
     */
    private boolean mEnableSubTitle;
    private ViewPager mViewPager;
    /**
     * Color.TRANSPARENT marks "no custom color", so a custom color that is itself fully
     * transparent is treated the same way and gets the theme colors.
     */
    private int mSelectedColor;

    public static final int UNAVAILABLE_SELECTED_COLOR = Color.TRANSPARENT;

    public TabModuleTitleAdapter(List<String> titles, List<String> subTitles, ViewPager viewPager) {
        mSelectedColor = UNAVAILABLE_SELECTED_COLOR;
        mTitleDatas = titles;
        mSubTitleDatas = subTitles;
        mViewPager = viewPager;
    }

    public void enableSubTitle(boolean enableSubTitle) {
        mEnableSubTitle = enableSubTitle;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    @Override
    public int getCount() {
        // Only the titles are counted; the subtitle list is indexed in step, so it must be at
        // least as long.
        return mTitleDatas == null ? 0 : mTitleDatas.size();
    }


    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        CommonPagerTitleView titleView = new CommonPagerTitleView(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_module_tab_title, null);
        final TextView tv_main_title = view.findViewById(R.id.tv_main_title);
        final TextView tv_sub_title = view.findViewById(R.id.tv_sub_title);
        tv_main_title.setText(mTitleDatas.get(index));
        tv_sub_title.setText(mSubTitleDatas.get(index));
        tv_sub_title.setVisibility(mEnableSubTitle ? View.VISIBLE : View.INVISIBLE);
        // With more than four tabs, each title is a fixed quarter of the screen width, so four
        // show at once and the strip scrolls. Otherwise the view keeps its default params and the
        // navigator's adjust mode spreads the tabs.
        if (mTitleDatas.size() > 4) {//滑动tab
            titleView.setContentView(view, new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth() / 4, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {//平分tab
            titleView.setContentView(view);
        }

        titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }

            @Override
            public void onSelected(int index, int totalCount) {
                // With the sentinel, the title takes the theme color and the subtitle gets the
                // gradient drawable. Otherwise the title and a fully rounded pill (a 999 dp radius
                // exceeds any height) both take the custom color.
                if (mSelectedColor == UNAVAILABLE_SELECTED_COLOR) {
                    tv_main_title.setTextColor(ResourceUtils.getColor(R.color.colorAppTheme));
                    tv_sub_title.setBackgroundResource(R.drawable.shape_bg_radious999_jianbian_red_ff62a5_to_ff8960);
                } else {
                    tv_main_title.setTextColor(mSelectedColor);
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setCornerRadius(SizeUtils.dp2px(999));
                    drawable.setColor(mSelectedColor);
                    tv_sub_title.setBackground(drawable);
                }
                // White subtitle text contrasts with either pill.
                tv_sub_title.setTextColor(Color.WHITE);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                // Deselection restores the plain look: a dark title, no pill and a grey subtitle.
                tv_main_title.setTextColor(Color.parseColor("#333333"));
                tv_sub_title.setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
                tv_sub_title.setTextColor(Color.parseColor("#999999"));
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the pager; the strip then updates through its binding to the pager.
                mViewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed 20 dp width rather than the title width. The
        // different start and end interpolators make the line stretch and shrink as it moves
        // between tabs.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setYOffset(SizeUtils.dp2px(10));
        indicator.setLineHeight(SizeUtils.dp2px(4));
        indicator.setLineWidth(SizeUtils.dp2px(20));
        indicator.setRoundRadius(SizeUtils.dp2px(2));
        indicator.setStartInterpolator(new AccelerateInterpolator());
        indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        // The holder hides this indicator for style 1.
        indicator.setColors(ResourceUtils.getColor(R.color.colorAppTheme));
        return indicator;
    }
}
