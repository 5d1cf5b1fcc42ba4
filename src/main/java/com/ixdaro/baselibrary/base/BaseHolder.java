package com.ixdaro.baselibrary.base;

import android.content.Context;
import android.view.View;

/**
 * A section of a page (not a RecyclerView holder): makes its view in the constructor and shows a
 * bean of type T. Pages add mHolderView to their own containers.
 */
public abstract class BaseHolder<T> {

    protected Context mContext;
    public View mHolderView;
    protected T mData;
    protected int mExtra;

    public BaseHolder(Context context) {
        mContext = context;
        mHolderView = initHolderView();
    }

    public BaseHolder(Context context, int extra) {
        mContext = context;
        mExtra = extra;
        mHolderView = initHolderView();
    }

    public abstract View initHolderView();

    public abstract void RefreshHolderView(T data);

    public void setDataAndRefreshHolderView(T data) {
        mData = data;
        RefreshHolderView(data);
    }
}
