/*
 * Bottom popup that lists stores and their SKUs in a RecyclerView through MultiSkuPopAdapter, with
 * a close icon. The adapter is only created in initEventAndData, so setData must not be called
 * before that has run. The popup slides up from the bottom edge when shown and back down when
 * dismissed.
 */
package com.ixdaro.shepherdboy.module.order.orderconfirm.pop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BasePop;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.orderconfirm.adapter.MultiSkuPopAdapter;
import com.ixdaro.shepherdboy.module.order.orderconfirm.bean.OrderConfirmBean;

import java.util.List;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

/**
 * Bottom popup listing every SKU of the given stores, grouped by store.
 */
public class MultiSkuPop extends BasePop {

    private ImageView iv_close;
    private RecyclerView recyclerView;
    private MultiSkuPopAdapter mAdapter;

    public MultiSkuPop(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_multi_sku;
    }

    @Override
    protected void initView() {
        iv_close = findViewById(R.id.iv_close);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initEventAndData() {
        iv_close.setOnClickListener(this);
        // A default LinearLayoutManager gives a vertical list, one row per adapter item.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MultiSkuPopAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    public void setData(List<OrderConfirmBean.StoreBean> stores) {
        // setNewInstance replaces the adapter's data with this list rather than appending, so each
        // call shows only the stores passed in.
        mAdapter.setNewInstance(stores);
    }

    @Override
    public void onClick(View v) {
        // The close icon is the only view given this listener. Any other id is ignored.
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides the content in from the bottom edge. It is paired with the TO_BOTTOM exit below
        // so that show and dismiss mirror each other.
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.FROM_BOTTOM)
                .toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation()
                .withTranslation(TranslationConfig.TO_BOTTOM)
                .toDismiss();
    }
}
