/*
 * Binds one after-sale record to a list row: store name, product image and name, spec, quantity,
 * price, status text, and action buttons. The status code decides two things. It decides whether
 * the third button offers to cancel the application, and it decides which icon is shown on the
 * right. AfterSaleFragment checks the same status values before it opens its cancel dialog.
 */
package com.ixdaro.shepherdboy.module.order.aftersale.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.widget.LabelTextView;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.aftersale.bean.AfterSaleBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.ixdaro.shepherdboy.utils.LabelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 售后列表Adapter
 */

public class AfterSaleAdapter extends BaseQuickAdapter<AfterSaleBean, BaseViewHolder> {

    public AfterSaleAdapter() {
        super(R.layout.item_after_sale);
    }

    @Override
    protected void convert(BaseViewHolder helper, AfterSaleBean item) {
        // The community name wins when it is present, and the store name is used otherwise.
        if (!TextUtils.isEmpty(item.community_name)) {
            helper.setText(R.id.tv_store_name, item.community_name);
        } else {
            helper.setText(R.id.tv_store_name, item.store_name);
        }
        helper.setText(R.id.tv_right, item.status_name);
        ImageLoaderManager.getInstance().loadRoundRectImage(getContext(), item.product_image, (ImageView) helper.getView(R.id.iv_sku_img), SizeUtils.dp2px(6), 0, CornerType.TOP);
        helper.setText(R.id.tv_goods_name, item.product_name);
        // Community items show the product name again, this time with a community label in front.
        if (!TextUtils.isEmpty(item.community_name)) {
            TextView tv_goods_name = helper.getView(R.id.tv_goods_name);
            LabelUtils.setLabelAndContent((LabelTextView) tv_goods_name, LabelUtils.STYLE_COMMUNITY, item.product_name);
        }
        helper.setText(R.id.tv_sku_spec, item.sku_data);
        // The spec line is hidden when it is empty, so a blank line never shows.
        helper.setVisible(R.id.tv_sku_spec, !TextUtils.isEmpty(item.sku_data));
        // A refund quantity of 2 is shown as "x2".
        helper.setText(R.id.tv_sku_num, "x" + item.refund_num);
        FormatUtils.formatPrice((TextView) helper.getView(R.id.tv_sku_price), item.product_money);
        FontUtils.setPriceFont(helper.getView(R.id.tv_sku_price));
        helper.setText(R.id.tv_right_btn_one, "查看进度");
        helper.setText(R.id.tv_right_btn_two, "查看详情");
        helper.setVisible(R.id.tv_right_btn_two, true);
        int status = item.status;
        // The visibility is set on both branches, because a recycled row may still show the button
        // from an earlier item. Status 1 or 3 shows the cancel button, and any other status hides
        // it.
        switch (status) {
            case 1:
            case 3:
                helper.setVisible(R.id.tv_right_btn_three, true);
                helper.setText(R.id.tv_right_btn_three, "取消申请");
                break;
            default:
                helper.setVisible(R.id.tv_right_btn_three, false);
                break;
        }
        // For example, status 3 shows the progress icon, while status 5 or higher shows the money
        // icon.
        if (status < 5) {
            helper.setImageResource(R.id.iv_right, R.drawable.icon_after_sale_progress);
        } else {
            helper.setImageResource(R.id.iv_right, R.drawable.icon_after_sale_money);
        }
    }
}
