/*
 * Fills one product row with a rounded image, name, spec, quantity and price. The quantity is
 * shown with an "x" prefix, so pro_num 3 gives "x3". The price is written through
 * FormatUtils.formatPrice before the price font is applied. The same steps appear in the
 * single-product case of OrderConfirmStoreAdapter, so the two should be changed together.
 */
package com.ixdaro.shepherdboy.module.order.orderconfirm.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.orderconfirm.bean.OrderConfirmBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class MultiSkuPopItemAdapter extends BaseQuickAdapter<OrderConfirmBean.SkuBean, BaseViewHolder> {
    public MultiSkuPopItemAdapter() {
        super(R.layout.item_multi_sku_pop_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderConfirmBean.SkuBean skuBean) {
        //图片
        ImageLoaderManager.getInstance().loadRoundRectImage(getContext(),skuBean.product_image,
                (ImageView) helper.getView(R.id.iv_sku_img), SizeUtils.dp2px(6),0, CornerType.ALL);
        //名称
        helper.setText(R.id.tv_goods_name,skuBean.product_name);

        //规格
        helper.setText(R.id.tv_sku_spec,skuBean.sku_data);
        // The spec line is hidden when sku_data is null or empty, so products without a spec show
        // no blank spec text.
        helper.setVisible(R.id.tv_sku_spec,!TextUtils.isEmpty(skuBean.sku_data));

        //数量
        helper.setText(R.id.tv_sku_num,"x" + skuBean.pro_num);

        //金额
        TextView tvPrice = helper.getView(R.id.tv_sku_price);
        FormatUtils.formatPrice(tvPrice,skuBean.pro_price);
        // The font is applied after formatPrice has set the text, on the same TextView.
        FontUtils.setPriceFont(helper.getView(R.id.tv_sku_price));
    }
}
