/*
 * Binds each discount entry to a row showing its name and a nested grid of its content strings.
 * The strings are rendered by GoodsDetailDiscountItemAdapter, which gets the entry's type. The
 * container layout passed to the constructor is shared by every row: lifting a finger anywhere on
 * a nested grid clicks that container, so the whole discount block acts as one tappable area.
 */
package com.ixdaro.shepherdboy.module.goods.goodsdetail.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.bean.GoodsDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class GoodsDetailDiscountAdapter extends BaseQuickAdapter<GoodsDetailBean.DiscountBean, BaseViewHolder> {

    /**
     * Held for the adapter's lifetime and clicked from every row's touch listener.
     */
    private RelativeLayout rl_container_discount;

    public GoodsDetailDiscountAdapter(RelativeLayout rl_container_discount) {
        super(R.layout.item_goods_detail_discount);
        this.rl_container_discount = rl_container_discount;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsDetailBean.DiscountBean item) {
        helper.setText(R.id.tv_name, item.name);
        RecyclerView rvDiscountItem = helper.getView(R.id.rv_discount_item);
        // Nested scrolling is off so the inner grid does not take scroll gestures from the outer
        // list.
        rvDiscountItem.setNestedScrollingEnabled(false);
        GoodsDetailDiscountItemAdapter adapter = new GoodsDetailDiscountItemAdapter(item.type);
        rvDiscountItem.setAdapter(adapter);
        List<String> reviews = item.content;
        if (reviews != null && reviews.size() > 0) {
            // At most two strings are shown. With three entries, subList(0, 2) keeps the first two
            // in a 2-column grid; a single entry gets a 1-column grid. Null or empty content
            // leaves the grid with no layout manager and no data.
            if (reviews.size() >= 2) {
                rvDiscountItem.setLayoutManager(new GridLayoutManager(getContext(), 2));
                List<String> list = reviews.subList(0, 2);
                adapter.setNewInstance(list);
            } else {
                rvDiscountItem.setLayoutManager(new GridLayoutManager(getContext(), 1));
                adapter.setNewInstance(reviews);
            }
        }

        // Taps on the nested list are forwarded to the discount container
        rvDiscountItem.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    rl_container_discount.performClick();
                }
                // Returning false leaves the event unconsumed, so the grid still receives it after
                // the container click.
                return false;
            }
        });
    }
}
