/*
 * Binds a category goods cell with a rounded image, name, price and promotion labels. An activity
 * label prefixes the name and hides the add-to-cart button, and a group-buy label is set after it.
 * Up to two tag images are shown, and both tag slots are reset on every bind.
 */
package com.ixdaro.shepherdboy.module.goods.category.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.widget.LabelTextView;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.bean.ActLabelBean;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsBean;
import com.ixdaro.shepherdboy.module.goods.bean.GoodsLabelBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.ixdaro.shepherdboy.utils.LabelUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CategoryGoodsAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    public CategoryGoodsAdapter() {
        super(R.layout.item_category_goods);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsBean item) {
        ImageView ivGoodsImg = holder.getView(R.id.iv_goods_img);
        LabelTextView tvGoodsName = holder.getView(R.id.tv_goods_name);
        TextView tvGoodsPrice = holder.getView(R.id.tv_goods_price);

        ImageLoaderManager.getInstance().loadRoundRectImage(getContext(), item.image, ivGoodsImg, SizeUtils.dp2px(6), 0, CornerType.ALL);
        // Plain name first; the label branches below rewrite this view only when the item has an
        // activity or group-buy label.
        tvGoodsName.setText(item.name);
        FormatUtils.formatPrice(tvGoodsPrice, item.price);
        FontUtils.setPriceFont(tvGoodsPrice);

        // An active item gets a gradient label before its name, and its add-to-cart icon is
        // hidden; every other item shows the icon.
        if (item.active != null) {
            ActLabelBean actLabelBean = item.active;
            tvGoodsName.setLabelAndContent(new LabelTextView.Label(
                            1, true, Color.parseColor("#EE0979"), Color.parseColor("#FF6A00"), actLabelBean.label,
                            Color.WHITE), item.name);
            holder.setVisible(R.id.iv_add_cart, false);
        } else {
            holder.setVisible(R.id.iv_add_cart, true);
        }
        // Runs after the activity label, so for an item with both it is the last label call on the
        // name view.
        if (item.is_groupwork == 1) {
            LabelUtils.setSpellGroupLabelAndContent(tvGoodsName, item.name);
        }

        // Both tag slots start hidden on each bind because holders are recycled, so a previous
        // item's tag images would otherwise stay visible.
        holder.setVisible(R.id.iv_label_one, false);
        holder.setVisible(R.id.iv_label_two, false);

        List<GoodsLabelBean> tag = item.tag;

        if (tag != null && tag.size() > 0) {
            // One tag fills only the first slot; two or more fill both slots from the first two
            // tags, e.g. three tags show tags 0 and 1 and drop tag 2.
            if (tag.size() == 1) {
                holder.setVisible(R.id.iv_label_one, true);
                ImageLoaderManager.getInstance().loadImage(getContext(), tag.get(0).image, holder.getView(R.id.iv_label_one));
            } else {
                holder.setVisible(R.id.iv_label_one, true);
                holder.setVisible(R.id.iv_label_two, true);

                ImageLoaderManager.getInstance().loadImage(getContext(), tag.get(0).image, holder.getView(R.id.iv_label_one));
                ImageLoaderManager.getInstance().loadImage(getContext(), tag.get(1).image, holder.getView(R.id.iv_label_two));
            }
        }

    }
}
