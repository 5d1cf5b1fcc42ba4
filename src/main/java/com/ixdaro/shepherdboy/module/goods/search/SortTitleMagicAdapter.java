/*
 * Builds the tab titles and underline for a MagicIndicator navigator from a list of
 * CommonTabMagicBean. Each title inflates a text-and-icon item and changes its text color, text
 * size and icon when the navigator reports it selected or deselected; the selected callback also
 * records mCurSelectedIndex. A click compares the tapped index with that recorded index: a
 * different tab moves the indicator and reports onTabSelect, and the current tab reports
 * onTabReselect. Colors can be overridden through the two setters; otherwise fixed default colors
 * are used.
 */
package com.ixdaro.shepherdboy.module.goods.search;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdaro.baselibrary.utils.ColorUtils;
import com.ixdaro.baselibrary.utils.ResourceUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class SortTitleMagicAdapter extends CommonNavigatorAdapter {

    private List<CommonTabMagicBean> mDatas;
    private MagicIndicator magicIndicator;
    private OnTabSelectListener mOnTabSelectListener;
    private int mCurSelectedIndex;  //当前选中的position
    /**
     * These negative values mark "no color set". The selection callbacks compare against them and
     * fall back to default colors, so passing exactly these values to the setters also gives the
     * defaults.
     */
    private int mSelectedColor = -666;  //选中颜色
    private int mUnselectedColor = -888; //未选中颜色

    public SortTitleMagicAdapter(MagicIndicator magicIndicator, List<CommonTabMagicBean> datas) {
        this.magicIndicator = magicIndicator;
        mDatas = datas;
    }

    public void setSelectedColor(int color){
        this.mSelectedColor = color;
    }

    public void setUnselectedColor(int color){
        this.mUnselectedColor = color;
    }


    @Override
    public int getCount() {
        // A null list counts as zero tabs.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_magic_sort_title,null);
        final TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
        final ImageView iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        // Each title captures its own bean and widgets in final locals, so the callbacks below
        // change only this tab.
        final CommonTabMagicBean commonTabMagicBean = mDatas.get(index);
        tv_title.setText(commonTabMagicBean.title);
        iv_icon.setVisibility(commonTabMagicBean.showIcon? View.VISIBLE:View.GONE);
        commonPagerTitleView.setContentView(itemView);

        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
            @Override
            public void onSelected(int index, int totalCount) {
                // mCurSelectedIndex changes only here, following the navigator's selection rather
                // than clicks; the click handler below compares against it.
                mCurSelectedIndex = index;
                if (mSelectedColor==-666){
                    tv_title.setTextColor(ColorUtils.string2Int("#333333"));
                }else{
                    tv_title.setTextColor(mSelectedColor);
                }
                // Selected titles use 16sp and deselected ones 14sp. The icon swaps only when
                // showIcon is set, so a hidden icon never gets an image.
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                if (commonTabMagicBean.showIcon){
                    iv_icon.setImageResource(commonTabMagicBean.selectedIcon);
                }
                Log.d("commonPagerTitleView", "onSelected" + index);
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                if(mUnselectedColor==-888){
                    tv_title.setTextColor(ColorUtils.string2Int("#C1C1C1"));
                }else{
                    tv_title.setTextColor(mUnselectedColor);
                }
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
                if (commonTabMagicBean.showIcon){
                    iv_icon.setImageResource(commonTabMagicBean.unSelectedIcon);
                }
                Log.d("commonPagerTitleView", "onDeselected" + index);
            }

            @Override
            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
            }

            @Override
            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
            }
        });
        commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reselect check runs first, so a click on the current tab reports only
                // onTabReselect. The field starts at 0, so before any selection a tap on tab 0
                // counts as a reselect.
                if(index==mCurSelectedIndex){
                    if(mOnTabSelectListener!=null){
                        mOnTabSelectListener.onTabReselect(v,index);
                    }
                }
                if(index!=mCurSelectedIndex){
                    // The indicator is moved to the new index before the listener hears of the
                    // selection.
                    magicIndicator.onPageSelected(index);
                    if(mOnTabSelectListener!=null){
                        mOnTabSelectListener.onTabSelect(v,index);
                    }
                }
            }
        });
        return commonPagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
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

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.mOnTabSelectListener = onTabSelectListener;
    }


    /**
     * Registered through setOnTabSelectListener. With none set, clicks still move the indicator
     * but nothing is reported.
     */
    public interface OnTabSelectListener {
        void onTabSelect(View clickedView,int position);

        void onTabReselect(View clickedView,int position);
    }
}
