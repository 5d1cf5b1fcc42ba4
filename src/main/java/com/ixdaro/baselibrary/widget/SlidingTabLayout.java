/*
 * Fills a horizontal scroll view with one equal-weight TextView per title and draws a rounded line
 * under the tabs in onDraw. setTabData wires taps to the pager and a page-change listener to this
 * view, first detaching the listener it gave an earlier pager. Scroll callbacks store the page
 * index and the fraction toward the next page, which onDraw uses to slide the line between two tab
 * centres. Page selection recolours the tabs. mPosition and mPositionOffset are the only state the
 * drawing reads.
 */
package com.ixdaro.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixdaro.baselibrary.R;
import com.ixdaro.baselibrary.utils.ResourceUtils;

/**
 * Equal-width text tabs for a ViewPager, with a line under the selected tab that follows page
 * scrolls. The pager need not have an adapter yet when the tabs are set.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private int mPosition;
    private float mPositionOffset;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        // Stretches the container to the view's width so the weight-1 tabs split it evenly instead
        // of collapsing.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; without this the line would never be drawn.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(ResourceUtils.getColor(R.color.colorAppTheme));
    }

    /** One tab per title; a tap shows that page, and the tabs follow the pager's page changes. */
    public void setTabData(String[] titles, final ViewPager viewPager) {
        mTabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            // This TextView overload takes sp.
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Removes only the listener this view added, so the old pager no longer moves the line.
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page of the pair on screen and positionOffset runs from 0
                // to 1 toward the next one.
                mPosition = position;
                mPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
        // Starts from the pager's current page so colours and line match before any scroll
        // happens.
        mPosition = viewPager.getCurrentItem();
        updateTabs(mPosition);
    }

    private void updateTabs(int selected) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(i == selected ? ResourceUtils.getColor(R.color.colorAppTheme) : Color.parseColor("#333333"));
        }
        // Mid-swipe, onPageSelected arrives while the offset is still nonzero; onPageScrolled then
        // keeps mPosition, so the line is not pulled to the target early.
        if (mPositionOffset == 0) {
            mPosition = selected;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        // Also covers a pager with more pages than titles, where mPosition would have no tab.
        if (count == 0 || mPosition >= count) {
            return;
        }
        View current = mTabsContainer.getChildAt(mPosition);
        // On the last tab, next is that same tab, so the line cannot move past it.
        View next = mTabsContainer.getChildAt(Math.min(mPosition + 1, count - 1));
        float currentCenter = (current.getLeft() + current.getRight()) / 2f;
        float nextCenter = (next.getLeft() + next.getRight()) / 2f;
        // Centres 60 and 180 with offset 0.25 give 60 + 120 * 0.25 = 90.
        float center = currentCenter + (nextCenter - currentCenter) * mPositionOffset;
        float halfWidth = 10 * mDensity;
        float lineHeight = 3 * mDensity;
        // The line is 20dp wide and 3dp tall, with its bottom 4dp above the view's bottom edge.
        float bottom = getHeight() - 4 * mDensity;
        canvas.drawRoundRect(center - halfWidth, bottom - lineHeight, center + halfWidth, bottom,
                lineHeight / 2, lineHeight / 2, mIndicatorPaint);
    }
}
