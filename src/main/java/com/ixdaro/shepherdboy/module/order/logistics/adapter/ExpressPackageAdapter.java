/*
 * Binds each package of an order to a list row showing its carrier and tracking number, with a
 * selection indicator that mirrors the bean's selected flag.
 */
package com.ixdaro.shepherdboy.module.order.logistics.adapter;

import android.view.View;
import android.widget.ImageView;

import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.bean.PackageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ExpressPackageAdapter extends BaseQuickAdapter<PackageBean, BaseViewHolder> {
    public ExpressPackageAdapter() {
        super(R.layout.item_express_package);
    }

    @Override
    protected void convert(BaseViewHolder helper, PackageBean item) {
        ImageView view = helper.getView(R.id.iv_select);
        view.setSelected(item.selected);
        helper.setText(R.id.tv_express_company, item.express_company);
        helper.setText(R.id.tv_express_no, item.express_no);
        // With only one package there is nothing to choose between, so the indicator is hidden;
        // the count is read at bind time, so it applies when a row is bound.
        view.setVisibility(getItemCount() == 1 ? View.GONE : View.VISIBLE);
    }
}
