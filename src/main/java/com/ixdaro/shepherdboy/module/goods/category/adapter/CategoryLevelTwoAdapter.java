/*
 * Binds second-level category chips. The selected flag switches the text color between red and
 * dark grey and swaps between a pinkish and a grey 13dp rounded background, so both properties are
 * reset on every bind.
 */
package com.ixdaro.shepherdboy.module.goods.category.adapter;

import android.graphics.Color;

import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.category.bean.CategoryBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CategoryLevelTwoAdapter extends BaseQuickAdapter<CategoryBean.ChildBean, BaseViewHolder> {

    public CategoryLevelTwoAdapter() {
        super(R.layout.item_category_level_two);
    }

    @Override
    protected void convert(BaseViewHolder holder, CategoryBean.ChildBean item) {
        holder.setText(R.id.tv_name, item.name);
        holder.setTextColor(R.id.tv_name, Color.parseColor(item.selected ? "#FF1D4C" :"#333333"));
        holder.setBackgroundResource(R.id.tv_name, item.selected ? R.drawable.shape_bg_radious13dp_ffebef :
                R.drawable.shape_bg_radious13dp_f4f5f6);
    }
}
