/*
 * Renders one discount string into one of two text views, chosen once per adapter by the type
 * given at construction: type 1 uses tv_content, and any other value uses tv_content2.
 */
package com.ixdaro.shepherdboy.module.goods.goodsdetail.adapter;

import com.ixdaro.shepherdboy.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class GoodsDetailDiscountItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int type;

    public GoodsDetailDiscountItemAdapter(int type) {
        super(R.layout.item_goods_detail_discount_item);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Both views have their visibility set on every bind, because a recycled holder may still
        // show the other view's state.
        if (type == 1) {
            helper.setVisible(R.id.tv_content, true);
            helper.setVisible(R.id.tv_content2, false);
            helper.setText(R.id.tv_content, item);
        } else {
            helper.setVisible(R.id.tv_content2, true);
            helper.setVisible(R.id.tv_content, false);
            helper.setText(R.id.tv_content2, item);
        }
    }
}
