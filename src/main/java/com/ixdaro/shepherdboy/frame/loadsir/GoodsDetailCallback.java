/*
 * LoadSir state callback that shows a fixed empty-data layout; apart from onCreateView and
 * onReloadEvent, each override only passes through to the base class.
 */
package com.ixdaro.shepherdboy.frame.loadsir;

import android.content.Context;
import android.view.View;

import com.ixdaro.shepherdboy.R;
import com.kingja.loadsir.callback.Callback;

/**
 * 商品详情上部分视图数据为空
 */
public class GoodsDetailCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.loadsir_goods_detail_data_empty;
    }

    @Override
    protected void onViewCreate(Context context, View view) {
        super.onViewCreate(context, view);
    }

    /**
     * Returning false lets a tap on this view go on to any reload listener registered with
     * LoadSir.
     */
    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    @Override
    public boolean getSuccessVisible() {
        return super.getSuccessVisible();
    }

    @Override
    public void onAttach(Context context, View view) {
        super.onAttach(context, view);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
