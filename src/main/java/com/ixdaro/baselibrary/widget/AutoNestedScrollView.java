/*
 * Forwards every scroll-position change to one optional listener, after the superclass has handled
 * it. Setting a new listener replaces the old one, and null stops the reports.
 */
package com.ixdaro.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView reporting its scroll changes to one listener.
 */
public class AutoNestedScrollView extends NestedScrollView {

    private OnScrollChanged mOnScrollChanged;

    public AutoNestedScrollView(Context context) {
        super(context);
    }

    public AutoNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        mOnScrollChanged = onScrollChanged;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChanged != null) {
            // The values are the new and previous scroll offsets in pixels; t=120 with oldt=100
            // means a 20px scroll down.
            mOnScrollChanged.onScroll(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChanged {
        void onScroll(int l, int t, int oldl, int oldt);
    }
}
