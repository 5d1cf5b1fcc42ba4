/*
 * Binds one product tile inside a store row: an image with 6dp rounded corners, the price in the
 * price font, and an original price shown only when it is above zero; no name is shown. The image
 * is sized so three tiles fit across the screen width.
 */
package com.ixdaro.shepherdboy.module.member.home.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.ScreenUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class HotStoreItemAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {


    public HotStoreItemAdapter() {
        super(R.layout.item_hot_store_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsBean item) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv_goods_img);
        ImageLoaderManager.getInstance().loadRoundRectImage(getContext(), item.image, imageView, SizeUtils.dp2px(6), 0, CornerType.ALL);

        TextView tv_goods_price = holder.getView(R.id.tv_goods_price);
        FormatUtils.formatPrice(tv_goods_price, item.price);
        FontUtils.setPriceFont(holder.getView(R.id.tv_goods_price));
        FormatUtils.formatOriginalPrice((TextView) holder.getView(R.id.tv_goods_original_price), item.original_price);
        holder.setVisible(R.id.tv_goods_original_price, item.original_price > 0);

        // The cast requires the image's parent to be a LinearLayout. Width is the screen width
        // minus 80dp (15dp twice plus 25dp twice) split three ways, and height equals width, so
        // the image is square. For example, on a 1080px screen where 80dp converts to 240px, each
        // image is (1080 - 240) / 3 = 280px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(15f * 2 + 25f * 2)) / 3;
        layoutParams.height = layoutParams.width;
        imageView.setLayoutParams(layoutParams);

        // Every tile, the first included, gets a 15dp left margin, and no right margin is set.
        RecyclerView.LayoutParams layoutParams1 = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams1.leftMargin = SizeUtils.dp2px(15);
        holder.itemView.setLayoutParams(layoutParams1);
    }
}
