/*
 * Binds one courier company to a row of the selection list. Only the name is set as text.
 */
package com.ixdaro.shepherdboy.module.order.aftersale.adapter;

import android.widget.ImageView;

import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.aftersale.bean.ExpressCompanyBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 快递公司列表Adapter
 */

public class ExpressCompanyAdapter extends BaseQuickAdapter<ExpressCompanyBean, BaseViewHolder> {

    public ExpressCompanyAdapter() {
        super(R.layout.item_express_company);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpressCompanyBean item) {
        // The logo view is fetched, but nothing is loaded into it.
        ImageView ivExpressCompanyLog = helper.getView(R.id.iv_express_company_logo);
        helper.setText(R.id.tv_express_company, item.name);
    }
}
