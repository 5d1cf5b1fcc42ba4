/*
 * Binds goods into a vertical list of rows. Each row shows an image rounded on its left corners
 * only, the name, the price in the price font, and an original price shown only when it is above
 * zero. Margins depend on position so the list has 10dp at the top and bottom and 15dp between
 * rows.
 */
package com.ixdaro.shepherdboy.module.member.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class VGoodsAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {


    public VGoodsAdapter() {
        super(R.layout.item_member_v_goods);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsBean item) {
        TextView tv_goods_price = holder.getView(R.id.tv_goods_price);
        ImageLoaderManager.getInstance().loadRoundRectImage(getContext(), item.image, (ImageView) holder.getView(R.id.iv_goods_img), SizeUtils.dp2px(6), 0, CornerType.LEFT);
        holder.setText(R.id.tv_goods_name, item.name);
        FormatUtils.formatPrice(tv_goods_price, item.price);
        FontUtils.setPriceFont(tv_goods_price);
        TextView tv_goods_original_price = (TextView) holder.getView(R.id.tv_goods_original_price);
        FormatUtils.formatOriginalPrice(tv_goods_original_price, item.original_price);
        // Hidden when the original price is zero or negative, though it is still formatted first.
        holder.setVisible(R.id.tv_goods_original_price, item.original_price > 0);

        // The first row gets top 10 and bottom 15, middle rows get top 0 and bottom 15, and the
        // last row gets top 0 and bottom 10; a three-item list therefore reads 10, 15, 15, then 10
        // at the end. A single item takes the first branch, so it ends with 15dp rather than 10.
        // Both margins are set in every branch because recycled holders keep their old params.
        int position = holder.getLayoutPosition();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == 0) {
            params.topMargin = SizeUtils.dp2px(10);
            params.bottomMargin = SizeUtils.dp2px(15);
        } else {
            params.topMargin = 0;
            if (position == getItemCount() - 1) {
                params.bottomMargin = SizeUtils.dp2px(10);
            } else {
                params.bottomMargin = SizeUtils.dp2px(15);
            }
        }
        holder.itemView.setLayoutParams(params);
    }
}
