/*
 * Binds one withdrawal record to an item_cash_detail row: account, apply time, account name, a
 * status label and a signed amount.
 */
package com.ixdaro.shepherdboy.module.user;

import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.user.bean.CashDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CashDetailAdapter extends BaseQuickAdapter<CashDetailBean.DetailItemBean, BaseViewHolder> {

    public CashDetailAdapter() {
        super(R.layout.item_cash_detail);
    }

    @Override
    protected void convert(BaseViewHolder holder, CashDetailBean.DetailItemBean item) {
        // Stays empty for any extractStatus other than 0, 1 or 2, so the status view shows a blank
        // label.
        String status = "";
        // applyExtractMoney is in cents, as CashActivity sends it
        String money = FormatUtils.formatDecimal(item.applyExtractMoney / 100.0);


        if (item.extractStatus == 0) {
            status = "提现状态";
        } else if (item.extractStatus == 1) {

            status = "提现成功";
        } else if (item.extractStatus == 2) {
            status = "等待提现";
        }
        holder.setText(R.id.tv_name, item.extractAccount)
                .setText(R.id.tv_time, item.applyTime)
                .setText(R.id.tv_order_no, item.extractAccountName)
                .setText(R.id.tv_status, status);

        // The sign check reads item.money while the shown amount comes from applyExtractMoney. For
        // example, money 0 with applyExtractMoney 1250 gives "+" in front of the formatted 12.5. A
        // negative money value shows the formatted amount with no "+".
        if (item.money >= 0) {
            holder.setText(R.id.tv_money, "+" + money);
        } else {
            holder.setText(R.id.tv_money, money);
        }
    }
}
