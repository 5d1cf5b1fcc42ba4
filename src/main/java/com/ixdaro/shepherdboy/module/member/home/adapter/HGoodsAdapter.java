/*
 * Binds goods to cards in a horizontal row: an image with 6dp rounded corners, the name, the price
 * in the price font, and an original price shown only when it is above zero. It also sets margins
 * by position so the row has even 10dp gaps.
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

public class HGoodsAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {


    public HGoodsAdapter() {
        super(R.layout.item_member_h_goods);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsBean item) {
        TextView tv_goods_price = holder.getView(R.id.tv_goods_price);
        ImageLoaderManager.getInstance().loadRoundRectImage(getContext(), item.image, (ImageView) holder.getView(R.id.iv_goods_img), SizeUtils.dp2px(6), 0, CornerType.ALL);
        holder.setText(R.id.tv_goods_name, item.name);
        FormatUtils.formatPrice(tv_goods_price, item.price);
        FontUtils.setPriceFont(tv_goods_price);
        TextView tv_goods_original_price = (TextView) holder.getView(R.id.tv_goods_original_price);
        FormatUtils.formatOriginalPrice(tv_goods_original_price, item.original_price);
        // A zero or negative original price hides the view, though it is still formatted first.
        holder.setVisible(R.id.tv_goods_original_price, item.original_price > 0);

        // Position 0 gets 10dp on both sides and every later card gets only 10dp on the right,
        // which gives 10dp at the start, between cards and at the end. The else branch must reset
        // leftMargin, because a recycled holder keeps the params from its last position.
        int position = holder.getLayoutPosition();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == 0) {
            params.leftMargin = SizeUtils.dp2px(10);
            params.rightMargin = SizeUtils.dp2px(10);
        } else {
            params.leftMargin = 0;
            params.rightMargin = SizeUtils.dp2px(10);
        }
        holder.itemView.setLayoutParams(params);

    }
}
