// Stand-in for MagicIndicator's CommonNavigator (net.lucode.hackware.magicindicator), written from the app's
// calls: lays the adapter's titles out in a row (equal shares in adjust mode, else a scrolling strip), with the
// adapter's indicator behind them, and tells titles and indicator about page changes.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private float mScrollPivotX = 0.5f;
    private boolean mAttached;

    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private final List<View> mTitleViews = new ArrayList<>();

    private int mCurrentIndex;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    /** Last reported position + offset, and what each title was last told (enter percent; selected or not). */
    private float mLastX;
    private float[] mEnterPercents = new float[0];
    private Boolean[] mSelected = new Boolean[0];

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        if (mAttached) {
            init();
        }
    }

    /** true: titles share the width by weight; false: titles keep their width and scroll. */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    /** Where, as a fraction of the width, the selected title is scrolled to. */
    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    /**
     * Pivot scrolling only matters to a strip that does not follow the pager's scroll; this strip
     * always follows it and keeps the selected title at the pivot whenever it can scroll.
     */
    public void setEnablePivotScroll(boolean enablePivotScroll) {
    }

    /** The adapter's indicator, or null; valid after MagicIndicator.setNavigator. */
    public IPagerIndicator getPagerIndicator() {
        return mIndicator;
    }

    /** The row holding the title views; valid after MagicIndicator.setNavigator. */
    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    /** Called by MagicIndicator.setNavigator. */
    public void onAttachToMagicIndicator() {
        mAttached = true;
        init();
    }

    private void init() {
        removeAllViews();
        mTitleViews.clear();
        mScrollView = null;
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        FrameLayout indicatorContainer = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mAdjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(context, i);
            if (titleView instanceof View) {
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, mAdapter.getTitleWeight(context, i))
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) titleView, lp);
                mTitleViews.add((View) titleView);
            }
        }
        mIndicator = mAdapter == null ? null : mAdapter.getIndicator(context);
        if (mIndicator != null) {
            if (mIndicator instanceof View) {
                indicatorContainer.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            mIndicator.onPositionDataProvide(mTitleViews);
        }

        mEnterPercents = new float[mTitleViews.size()];
        Arrays.fill(mEnterPercents, -1f);
        mSelected = new Boolean[mTitleViews.size()];
        if (mCurrentIndex >= mTitleViews.size()) {
            mCurrentIndex = 0;
        }
        mLastX = mCurrentIndex;
        onPageSelected(mCurrentIndex);
        onPageScrolled(mCurrentIndex, 0f, 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTitleContainer == null) {
            return;
        }
        float x = position + positionOffset;
        boolean leftToRight = x >= mLastX;
        mLastX = x;
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            float enter = Math.max(0f, 1f - Math.abs(i - x));
            if (enter == mEnterPercents[i]) {
                continue;
            }
            IPagerTitleView titleView = (IPagerTitleView) mTitleViews.get(i);
            if (enter > mEnterPercents[i]) {
                titleView.onEnter(i, count, enter, leftToRight);
            } else {
                titleView.onLeave(i, count, 1f - enter, leftToRight);
            }
            mEnterPercents[i] = enter;
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollToPivot();
    }

    /**
     * Marks index selected and the others deselected (titles hear only changes); when no scroll is
     * running the indicator jumps there.
     */
    public void onPageSelected(int index) {
        mCurrentIndex = index;
        if (mTitleContainer == null) {
            return;
        }
        int count = mTitleViews.size();
        for (int i = 0; i < count; i++) {
            boolean selected = i == index;
            if (mSelected[i] != null && mSelected[i] == selected) {
                continue;
            }
            mSelected[i] = selected;
            IPagerTitleView titleView = (IPagerTitleView) mTitleViews.get(i);
            if (selected) {
                titleView.onSelected(i, count);
            } else {
                titleView.onDeselected(i, count);
            }
        }
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageScrolled(index, 0f, 0);
        }
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        scrollToPivot();
    }

    /** Scrolls the strip so the point between the current titles sits at the pivot. */
    private void scrollToPivot() {
        if (mScrollView == null || mTitleViews.isEmpty() || mScrollView.getWidth() == 0) {
            return;
        }
        int position = Math.max(0, Math.min((int) Math.floor(mLastX), mTitleViews.size() - 1));
        View current = mTitleViews.get(position);
        View next = mTitleViews.get(Math.min(position + 1, mTitleViews.size() - 1));
        float offset = mLastX - position;
        float currentCenter = (current.getLeft() + current.getRight()) / 2f;
        float nextCenter = (next.getLeft() + next.getRight()) / 2f;
        float center = currentCenter + (nextCenter - currentCenter) * offset;
        mScrollView.scrollTo((int) (center - mScrollView.getWidth() * mScrollPivotX), 0);
    }
}
