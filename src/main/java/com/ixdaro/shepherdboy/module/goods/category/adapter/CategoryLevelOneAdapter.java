/*
 * Binds the top-level category column. A selected row is white with red text and an indicator
 * line, and unselected rows are grey with dark text.
 */
package com.ixdaro.shepherdboy.module.goods.category.adapter;

import android.graphics.Color;

import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.goods.category.bean.CategoryBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CategoryLevelOneAdapter extends BaseQuickAdapter<CategoryBean.CategoryItemBean, BaseViewHolder> {

    public CategoryLevelOneAdapter() {
        super(R.layout.item_category_level_one);
    }

    @Override
    protected void convert(BaseViewHolder holder, CategoryBean.CategoryItemBean item) {
        holder.setVisible(R.id.iv_selected_line, item.selected);
        holder.setText(R.id.tv_name, item.name);
        holder.setTextColor(R.id.tv_name, Color.parseColor(item.selected ? "#FF2B53" :"#333333"));
        holder.setBackgroundColor(R.id.rl_root, Color.parseColor(item.selected ? "#FFFFFF" : "#F5F5F5"));
        // An unselected first row replaces the flat grey with a background shape whose name
        // indicates a 10dp right-side radius.
        if(!item.selected && holder.getPosition() == 0) {
            holder.setBackgroundResource(R.id.rl_root, R.drawable.shape_bg_radious10dp_right_f5f5f5);
        }
    }
}
