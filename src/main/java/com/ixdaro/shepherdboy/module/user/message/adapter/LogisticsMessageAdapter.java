/*
 * Binds each order-shipping message to item_logistics_meaasge: store logo and name, product image,
 * a sentence and color scheme picked by order status, the date split into month and day, and the
 * express text. Item margins also depend on position, so the list gets extra space at its top and
 * bottom.
 */
package com.ixdaro.shepherdboy.module.user.message.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.user.message.bean.LogisticsMsgListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class LogisticsMessageAdapter extends BaseQuickAdapter<LogisticsMsgListBean.LogisticsMsgBean, BaseViewHolder> {

    public LogisticsMessageAdapter() {
        super(R.layout.item_logistics_meaasge);
    }

    @Override
    protected void convert(BaseViewHolder holder, LogisticsMsgListBean.LogisticsMsgBean item) {
        LogisticsMsgListBean.StoreBean store = item.store;
        if (store != null) {
            // The store logo is cropped to a circle.
            ImageLoaderManager.getInstance().loadCircleImage(getContext(), store.logo, (ImageView) holder.getView(R.id.iv_store_logo));
            holder.setText(R.id.tv_store_name, store.name);
        }
        LogisticsMsgListBean.SkuBean sku = item.product;
        if (sku != null) {
            ImageLoaderManager.getInstance().loadRoundRectImage(getContext(), sku.product_image, (ImageView) holder.getView(R.id.iv_sku_img), SizeUtils.dp2px(6f), 0, CornerType.ALL);
            // Status 2 gets the "preparing to ship" sentence and orange backgrounds, and status 3
            // gets "shipped" and green; any other status sets neither, so a reused holder keeps
            // its earlier sentence and colors.
            if (item.order_status == 2) {
                holder.setText(R.id.tv_des, "您购买的" + sku.product_name + "准备发货");
                holder.setBackgroundResource(R.id.tv_order_status_des, R.drawable.shape_bg_radious10dp_bottom_oragen_ff9f51);
                holder.setBackgroundResource(R.id.ll_container_status, R.drawable.shape_nullbg_radious10dp_orange_ff9f51);
            } else if (item.order_status == 3) {
                holder.setText(R.id.tv_des, "您购买的" + sku.product_name + "已发货");
                holder.setBackgroundResource(R.id.tv_order_status_des, R.drawable.shape_bg_radious10dp_bottom_green_57bd6e);
                holder.setBackgroundResource(R.id.ll_container_status, R.drawable.shape_nullbg_radious10dp_green_57bd6e);
            }
        }
        // item.date is read without a null check, so every item must carry a date.
        holder.setText(R.id.tv_month, item.date.mouth);
        holder.setText(R.id.tv_day, item.date.day);
        // This runs after the status branch, so tv_order_status_des shows the express text and
        // keeps the background chosen above.
        holder.setText(R.id.tv_order_status_des, item.express);

        RecyclerView.LayoutParams layoutParams =
                (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

        // Both margins are written in each branch because holders are reused across positions.
        int layoutPosition = holder.getLayoutPosition();
        // Example: in a 3-item list, position 0 gets a 25dp top margin, position 1 gets 15dp top,
        // and position 2 gets 15dp top plus 25dp bottom; a single-item list gets only the 25dp
        // top.
        if (layoutPosition == 0) {
            layoutParams.topMargin = SizeUtils.dp2px(25f);
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.topMargin = SizeUtils.dp2px(15f);
            layoutParams.bottomMargin = (layoutPosition == getItemCount() - 1) ? SizeUtils.dp2px(25f) : 0;
        }
    }
}
