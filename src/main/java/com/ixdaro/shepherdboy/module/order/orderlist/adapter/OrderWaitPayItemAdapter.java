/*
 * Binds one store order inside a pending-payment card. It shows a store or community name, the
 * goods total price and item count, and a horizontal strip of product images driven by
 * OrderWaitPayGoodsImgAdapter. The strip passes plain taps to its row so the parent adapter's item
 * click still fires. Only the first row shows tv_right.
 */
package com.ixdaro.shepherdboy.module.order.orderlist.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.order.bean.OrderBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 订单列表 item 的适配器
 */

public class OrderWaitPayItemAdapter extends BaseQuickAdapter<OrderBean.StoreOrderBean, BaseViewHolder> {

    private int storeCount ;

    public OrderWaitPayItemAdapter(int storeCount) {
        super(R.layout.item_order_wait_pay_item);
        this.storeCount = storeCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean.StoreOrderBean item) {
        // Community orders are labelled with community_name, and all other types with store_name.
        if (item.order_type == Constant.OrderType.COMMUNITY){
            helper.setText(R.id.tv_store_name, item.community_name);
        }else {
            helper.setText(R.id.tv_store_name, item.store_name);
        }
        TextView tvGoodsPrice = helper.getView(R.id.tv_goods_price);
        TextView tvGoodsNum = helper.getView(R.id.tv_goods_num);
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);

        recyclerView.setNestedScrollingEnabled(false);
        // The image strip would otherwise swallow taps on the row. An ACTION_UP after a tap (not
        // a swipe) clicks the row so the item click fires. Returning false keeps the strip
        // scrollable.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP
                        && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE){
                    helper.itemView.performClick();
                }
                return false;
            }
        });

        int product_count = item.product_count ; //商品数量

            // Price and count are shown on every bind, so no earlier visibility state carries over
            // to a recycled row.
            tvGoodsPrice.setVisibility(View.VISIBLE);
            tvGoodsNum.setVisibility(View.VISIBLE);
            //商品金额
            FormatUtils.formatPrice(tvGoodsPrice, item.product_total_price);
            FontUtils.setPriceFont(tvGoodsPrice);

            //商品数量
            int num = 0 ;
            // Sums pro_num over all SKUs rather than counting SKUs. Two SKUs with pro_num 2 and 3
            // give 共5件, and an empty product_lists gives 共0件.
            for (OrderBean.OrderSkuBean orderSkuBean : item.product_lists) {
                num += orderSkuBean.pro_num;
            }
            tvGoodsNum.setText("共" + num + "件");

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The image strip gets the same product_lists the count loop summed, so the images and the
        // count describe the same SKUs.
        OrderWaitPayGoodsImgAdapter adapter = new OrderWaitPayGoodsImgAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewInstance(item.product_lists);

        // 只有列表第一个 item 显示 tv_right
        if (helper.getLayoutPosition() == 0){
            // The layout position counts rows in this inner store list, so in an order with three
            // stores only the first store's row shows tv_right.
            helper.setVisible(R.id.tv_right, true);
        }else {
            helper.setVisible(R.id.tv_right, false);
        }

    }

}
