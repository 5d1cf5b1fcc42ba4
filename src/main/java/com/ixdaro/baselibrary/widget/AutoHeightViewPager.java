package com.ixdaro.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager as tall as the page it shows: the registered view of that page, or else its
 * tallest child.
 */
public class AutoHeightViewPager extends ViewPager {

    private final SparseArray<View> mPageViews = new SparseArray<>();
    /** The page whose height is used; -1 until resetHeight, meaning the current item. */
    private int mHeightPosition = -1;

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Remembers the root view of the page at position. */
    public void setObjectForPosition(View view, int position) {
        mPageViews.put(position, view);
    }

    /** Takes the height of the page at position. */
    public void resetHeight(int position) {
        mHeightPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        View page = mPageViews.get(mHeightPosition < 0 ? getCurrentItem() : mHeightPosition);
        int height = 0;
        if (page != null) {
            page.measure(widthMeasureSpec, unspecified);
            height = page.getMeasuredHeight();
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, unspecified);
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
