/*
 * Wraps a list for a layout that asks for an item count, items by position and one view per
 * position, which the subclass builds. A null list counts as zero items.
 */
package com.ixdaro.baselibrary.widget;

import android.view.View;

import java.util.List;

/**
 * Supplies the item views of an AutoFlowLayout.
 */
public abstract class FlowAdapter<T> {

    /**
     * Kept by reference, so later changes to the caller's list show up in getCount and getItem.
     */
    private final List<T> mList;

    public FlowAdapter(List<T> list) {
        mList = list;
    }

    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public abstract View getView(int position);
}
