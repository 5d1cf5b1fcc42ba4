/*
 * Binds each goods line of an order into a row: a rounded product image, name, spec, quantity,
 * formatted price and an after-sale label. The order type given to the constructor is kept in
 * mOrderType.
 */
package com.ixdaro.shepherdboy.module.order.orderlist;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.widget.LabelTextView;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.bean.OrderBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class OrderItemAdapter extends BaseQuickAdapter<OrderBean.OrderSkuBean, BaseViewHolder> {

    private int mOrderType;

    public OrderItemAdapter(int orderType) {
        super(R.layout.item_order_item);
        this.mOrderType = orderType;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean.OrderSkuBean item) {

        LabelTextView tvGoodsName = helper.getView(R.id.tv_goods_name);
        // All four image corners are rounded by 6dp, converted to pixels.
        ImageLoaderManager.getInstance().loadRoundRectImage(getContext(), item.product_image, (ImageView) helper.getView(R.id.iv_sku_img), SizeUtils.dp2px(6.0F), 0, CornerType.ALL);
        helper.setText(R.id.tv_goods_name, item.product_name);
        helper.setText(R.id.tv_sku_spec, item.sku_data);
        // The spec line is hidden when sku_data is null or empty, so a product without variants
        // shows no blank line.
        helper.setVisible(R.id.tv_sku_spec, !TextUtils.isEmpty(item.sku_data));
        // Quantity is prefixed with x, so a pro_num of 2 reads x2.
        helper.setText(R.id.tv_sku_num, "x" + item.pro_num);
        FormatUtils.formatPrice((TextView) helper.getView(R.id.tv_sku_price), item.pro_price);
        // The price text is formatted first, then the price font is applied to the same view.
        FontUtils.setPriceFont(helper.getView(R.id.tv_sku_price));

        TextView tvAfterSaleStatus = helper.getView(R.id.tv_after_sale_status);
        // 1 = refunding, 2 = refund finished
        if (item.product_refund_status == 1 || item.product_refund_status == 2) {
            tvAfterSaleStatus.setVisibility(View.VISIBLE);
            tvAfterSaleStatus.setText(item.product_refund_status == 1 ? "退款中" : "退款完成");
        } else {
            // Any other refund status hides the label; because rows are recycled, this branch
            // clears a label left over from an earlier refunding item.
            tvAfterSaleStatus.setVisibility(View.GONE);
        }
    }
}
