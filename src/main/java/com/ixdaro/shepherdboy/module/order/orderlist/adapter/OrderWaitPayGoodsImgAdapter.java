/*
 * Shows one product image per SKU of a pending-payment store order. Each image is loaded through
 * the shared image loader as a rounded rectangle with 6dp corners on all sides.
 */
package com.ixdaro.shepherdboy.module.order.orderlist.adapter;

import android.widget.ImageView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.bean.OrderBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 待支付订单列表中的商品图片
 */

public class OrderWaitPayGoodsImgAdapter extends BaseQuickAdapter<OrderBean.OrderSkuBean, BaseViewHolder> {

    public OrderWaitPayGoodsImgAdapter() {
        super(R.layout.item_order_wait_pay_goods_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean.OrderSkuBean item) {
        // The 6dp radius is converted to pixels so the rounding looks the same on every screen
        // density.
        ImageLoaderManager.getInstance().loadRoundRectImage(getContext(), item.product_image,
                (ImageView) helper.getView(R.id.iv_goods_img), SizeUtils.dp2px(6), 0, CornerType.ALL);
    }

}
