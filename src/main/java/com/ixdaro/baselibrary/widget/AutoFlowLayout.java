/*
 * Lays out and manages a set of selectable item views that setAdapter builds from a FlowAdapter.
 * Each item's click goes through onItemClick, which keeps at most one item selected and then
 * notifies the optional listener. onMeasure and onLayout walk the children in the same order with
 * the same wrap rule. That way the measured size matches where items are finally placed, and
 * mSpace is the gap both between items in a row and between rows. Children must carry
 * MarginLayoutParams, which the generate and check overrides ensure for views added here.
 */
package com.ixdaro.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays item views out left to right, wrapping into rows, with single selection: tapping an item
 * selects it (and deselects the others), tapping the selected one deselects it when allowed.
 */
public class AutoFlowLayout extends ViewGroup {

    private final int mSpace;
    private boolean mCanCancelChecked = true;
    private OnItemClickListener mOnItemClickListener;

    public AutoFlowLayout(Context context) {
        this(context, null);
    }

    public AutoFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp in pixels, truncated; at density 2.75 this is 22px.
        mSpace = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    /** Replaces the item views with the adapter's. */
    public void setAdapter(FlowAdapter adapter) {
        // Old items are dropped first, so calling this again gives only the new adapter's views.
        clearViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View view = adapter.getView(i);
            // Each item keeps its own position; this listener replaces any click listener the
            // adapter set on the view.
            view.setOnClickListener(v -> onItemClick(position, v));
            addView(view);
        }
    }

    public void clearViews() {
        removeAllViews();
    }

    /** Whether tapping the selected item deselects it (default true). */
    public void setCanCancelChecked(boolean canCancelChecked) {
        mCanCancelChecked = canCancelChecked;
    }

    /** Selects the item at position and deselects the others. */
    public void setSelected(int position) {
        // A position outside 0..childCount-1 matches no child, so for example -1 clears every
        // selection.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private void onItemClick(int position, View view) {
        // Tapping the selected item deselects it only when allowed; otherwise it stays selected.
        // The listener runs in every case, after the state change.
        if (view.isSelected()) {
            if (mCanCancelChecked) {
                view.setSelected(false);
            }
        } else {
            setSelected(position);
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, items never wrap and all stay on one row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // Starting from the horizontal padding gives an empty layout a width of just its padding.
        int maxRight = getPaddingLeft() + getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The test x > paddingLeft keeps the first item of a row from wrapping, so an item
            // wider than the row sits alone instead of leaving an empty row. Example with width
            // 300, no padding, gap 22 and items 120 wide: the first ends at x=142; the second fits
            // (142+120=262) and x becomes 284; the third needs 404 > 300 and starts row two.
            if (!unbounded && x > getPaddingLeft() && x + w > widthSize - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + mSpace;
                rowHeight = 0;
            }
            x += w + mSpace;
            // Subtracting mSpace drops the gap after the last item in the row.
            maxRight = Math.max(maxRight, x - mSpace + getPaddingRight());
            rowHeight = Math.max(rowHeight, h);
        }
        // The bottom is the last row's top plus its tallest item plus the bottom padding.
        int height = y + rowHeight + getPaddingBottom();
        setMeasuredDimension(resolveSize(maxRight, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wrapping here uses the width actually assigned rather than the measure spec.
        int width = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // This cast depends on the layout-params overrides below.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + mSpace;
                rowHeight = 0;
            }
            // An item's slot includes its margins; the view itself is placed inside them.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w + mSpace;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Views added through addView(view), as setAdapter does, get wrap-content params with no
        // margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // When this returns false, addView replaces the params through
        // generateLayoutParams(LayoutParams).
        return p instanceof MarginLayoutParams;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
