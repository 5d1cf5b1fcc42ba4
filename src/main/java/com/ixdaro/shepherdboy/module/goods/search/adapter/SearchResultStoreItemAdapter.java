/*
 * Binds one product thumbnail with its price inside a store row's horizontal strip. The image is
 * sized from the screen width so that about three products fit across, and a left margin spaces
 * consecutive items.
 */
package com.ixdaro.shepherdboy.module.goods.search.adapter;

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

public class SearchResultStoreItemAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
    public SearchResultStoreItemAdapter() {
        super(R.layout.item_search_result_store_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        ImageView ivSelect = helper.getView(R.id.iv_goods_img);
        ImageLoaderManager.getInstance().loadRoundRectImage(getContext(), item.image, ivSelect,
                SizeUtils.dp2px(6), 0, CornerType.ALL);
        TextView tvPrice = helper.getView(R.id.tv_goods_price);
        FormatUtils.formatPrice(tvPrice, item.price);
        FontUtils.setPriceFont(helper.getView(R.id.tv_goods_price));
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) ivSelect.getLayoutParams();
        // Width is the screen width minus 80dp, divided by three; for example a 1080px screen at
        // 3x density gives (1080-240)/3 = 280px. The height copies the width, so the thumbnail is
        // square.
        lp2.width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80)) / 3;
        lp2.height = lp2.width;
        ivSelect.setLayoutParams(lp2);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // Only a left margin is set, so consecutive items are spaced at 15dp.
        lp.leftMargin = SizeUtils.dp2px(15);
        helper.itemView.setLayoutParams(lp);
    }
}
