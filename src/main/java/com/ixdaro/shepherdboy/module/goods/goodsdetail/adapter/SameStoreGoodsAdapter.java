/*
 * Binds goods from the same store as fixed-width cards with rounded images, a name and a formatted
 * price, spaced by their place in the list. Each card is one third of the screen width after 10dp
 * on each side. The first and last cards get 10dp outer margins.
 */
package com.ixdaro.shepherdboy.module.goods.goodsdetail.adapter;

import android.widget.ImageView;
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

public class SameStoreGoodsAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    public SameStoreGoodsAdapter() {
        super(R.layout.item_same_store_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        ImageView imageView = helper.getView(R.id.iv_goods_img);
        ImageLoaderManager.getInstance().loadRoundRectImage(getContext(), item.image, imageView, SizeUtils.dp2px(6), 0, CornerType.ALL);
        helper.setText(R.id.tv_goods_name, item.name);
        TextView view = helper.getView(R.id.tv_goods_price);
        FormatUtils.formatPrice(view, item.price);

        FontUtils.setPriceFont(helper.getView(R.id.tv_goods_price));

        // Margins depend on the position, so they are set again on every bind rather than once at
        // inflation.
        int layoutPosition = helper.getLayoutPosition();

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();

        if (layoutPosition == 0) {//第一个
            params.leftMargin = SizeUtils.dp2px(10);
            params.rightMargin = SizeUtils.dp2px(5);
        } else {
            // Only the first card has a left margin. The gap between cards comes from each card's
            // 5dp right margin, which the last card replaces with 10dp. A single item takes the
            // first branch, so it ends with 5dp on the right.
            params.leftMargin = 0;
            if (layoutPosition == (getItemCount() - 1)) {//最后一个
                params.rightMargin = SizeUtils.dp2px(10);
            } else {
                params.rightMargin = SizeUtils.dp2px(5);
            }
        }
        // On a 1080px screen at density 3 this is (1080 - 60) / 3 = 340px per card; integer
        // division drops any remainder.
        params.width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(10 * 2)) / 3;
        helper.itemView.setLayoutParams(params);

    }
}
