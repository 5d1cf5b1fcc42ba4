/*
 * Binds one CommInfoBean to an item_money row: the details text as the name, and the money value
 * formatted as a price in the price font. The view-type argument is kept in mTabIndex but is not
 * used when binding.
 */
package com.ixdaro.shepherdboy.module.user;

import android.widget.TextView;

import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.user.bean.CommInfoBean;
import com.ixdaro.shepherdboy.utils.FontUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class MoneyAdapter extends BaseQuickAdapter<CommInfoBean, BaseViewHolder> {

    private int mTabIndex;

    public MoneyAdapter(int viewType) {
        super(R.layout.item_money);
        this.mTabIndex = viewType;
    }

    @Override
    protected void convert(BaseViewHolder holder, CommInfoBean item) {

        holder.setText(R.id.tv_name, item.details);

        // The balance goes through FormatUtils.formatPrice, which writes the text itself, and then
        // gets the price font.
        TextView tvBalance = holder.getView(R.id.tv_balance);
        FormatUtils.formatPrice(tvBalance, item.money);
        FontUtils.setPriceFont(tvBalance);

    }
}
