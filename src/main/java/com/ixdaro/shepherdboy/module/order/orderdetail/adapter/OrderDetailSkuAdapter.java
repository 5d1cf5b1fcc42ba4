/*
 * Binds one product row of an order: image, name, spec, quantity, price, plus a bottom button row.
 * The button row depends on the order status and type given through setExtraData, and on each
 * item's in_package_status and refund_status. convert reads the two fields on every bind, so
 * setExtraData has to run before the list is set. Otherwise rows bind with 0 for both, which shows
 * plain names and no buttons.
 */
package com.ixdaro.shepherdboy.module.order.orderdetail.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.ColorUtils;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.widget.LabelTextView;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.bean.OrderBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.ixdaro.shepherdboy.utils.LabelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 订单详情商品adapter
 */
public class OrderDetailSkuAdapter extends BaseQuickAdapter<OrderBean.OrderSkuBean, BaseViewHolder> {

    /**
     * Read only by the switch in convert; values 2, 3 and 7 show the button row, and every other
     * value, including the default 0, keeps it gone.
     */
    private int mOrderStatus;
    /**
     * Type 5 gives the name a group-buy label and type 8 a community label; any other type keeps
     * the plain text set just before.
     */
    private int mOrderType;

    public OrderDetailSkuAdapter() {
        super(R.layout.item_order_detail_sku);
    }

    /**
     * Stores values only and triggers no rebind, so call it before setNewInstance or refresh the
     * list afterwards.
     */
    public void setExtraData(int orderStatus, int orderType) {
        mOrderStatus = orderStatus;
        mOrderType = orderType;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OrderBean.OrderSkuBean item) {
        ImageLoaderManager.getInstance().loadRoundRectImage(getContext(), item.product_image, (ImageView) helper.getView(R.id.iv_sku_img), SizeUtils.dp2px(6), 0, CornerType.ALL);
        helper.setText(R.id.tv_goods_name, item.product_name);
        // The name was already set plainly above; these label helpers write the same view again,
        // so the label branches replace that plain text.
        if (mOrderType == 5) {
            LabelUtils.setSpellGroupLabelAndContent((LabelTextView) helper.getView(R.id.tv_goods_name), item.product_name);
        } else if (mOrderType == 8) {
            LabelUtils.setLabelAndContent((LabelTextView) helper.getView(R.id.tv_goods_name), LabelUtils.STYLE_COMMUNITY, item.product_name);
        }
        helper.setText(R.id.tv_sku_spec, item.sku_data);
        // A null or empty sku_data hides the spec line instead of leaving an empty gap.
        helper.setVisible(R.id.tv_sku_spec, !TextUtils.isEmpty(item.sku_data));
        // For example, pro_num 3 is shown as "x3".
        helper.setText(R.id.tv_sku_num, "x" + item.pro_num);
        TextView priceView = helper.getView(R.id.tv_sku_price);
        FormatUtils.formatPrice(priceView, item.pro_price);
        FontUtils.setPriceFont(helper.getView(R.id.tv_sku_price));

        LinearLayout llContainerSkuBottomBtn = helper.getView(R.id.ll_container_sku_bottom_btn);
        TextView tvDesc = helper.getView(R.id.tv_desc);
        TextView tvRightBtnTwo = helper.getView(R.id.tv_right_btn_two);
        TextView tvRightBtnOne = helper.getView(R.id.tv_right_btn_one);

        // Rows are recycled, so every view is reset to hidden or gray before the status switch.
        // Without this, a row first bound for status 7 would keep its second button when reused
        // for status 3.
        llContainerSkuBottomBtn.setVisibility(View.GONE);
        tvDesc.setVisibility(View.INVISIBLE);
        tvRightBtnTwo.setVisibility(View.GONE);
        tvRightBtnOne.setVisibility(View.VISIBLE);
        tvRightBtnOne.setBackgroundResource(R.drawable.shape_nullbg_radious999dp_gray_999999);
        tvRightBtnOne.setTextColor(ColorUtils.string2Int("#999999"));
        tvRightBtnTwo.setBackgroundResource(R.drawable.shape_nullbg_radious999dp_gray_999999);
        tvRightBtnTwo.setTextColor(ColorUtils.string2Int("#999999"));


        int inPackageStatus = item.in_package_status;
        int refundStatus = item.refund_status;

        // Case 2: shipped items (in_package_status 1) get an after-sale button and the desc text,
        // and unshipped ones get a refund button. In each pair, refund_status 0 picks the "apply"
        // label and any other value the "view" label.
        switch (mOrderStatus) {
            case 2:
                llContainerSkuBottomBtn.setVisibility(View.VISIBLE);
                if (inPackageStatus == 1) {
                    tvRightBtnOne.setText(refundStatus == 0 ? "申请售后" : "查看售后");
                    tvDesc.setVisibility(View.VISIBLE);
                } else {
                    tvRightBtnOne.setText(refundStatus == 0 ? "退款" : "查看退款");
                }
                tvRightBtnOne.setBackgroundResource(R.drawable.shape_bg_radious999dp_yellow_fa8c16);
                tvRightBtnOne.setTextColor(ColorUtils.string2Int("#ff2b53"));
                break;
            // Case 3 always offers after-sale, with no shipping check, because the whole order has
            // been shipped.
            case 3:
                llContainerSkuBottomBtn.setVisibility(View.VISIBLE);
                tvRightBtnOne.setText(refundStatus == 0 ? "申请售后" : "查看售后");
                tvRightBtnOne.setBackgroundResource(R.drawable.shape_bg_radious999dp_yellow_fa8c16);
                tvRightBtnOne.setTextColor(ColorUtils.string2Int("#ff2b53"));
                break;
            // Case 7 shows two buttons: the second carries the after-sale label and highlight, and
            // the first becomes "再次购买" in the gray style set by the reset.
            case 7:
                llContainerSkuBottomBtn.setVisibility(View.VISIBLE);
                tvRightBtnTwo.setVisibility(View.VISIBLE);
                tvRightBtnTwo.setText(refundStatus == 0 ? "申请售后" : "查看售后");
                tvRightBtnTwo.setBackgroundResource(R.drawable.shape_bg_radious999dp_yellow_fa8c16);
                tvRightBtnTwo.setTextColor(ColorUtils.string2Int("#ff2b53"));
                tvRightBtnOne.setText("再次购买");
                break;
        }
    }
}
