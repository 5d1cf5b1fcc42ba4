/*
 * Binds each contribution record to one row of item_contribution_detail. The tab index given at
 * construction decides the time column: tab 0 shows the record's add_time, and every other tab
 * shows its settlement period. Description and formatted contribution value are set the same way
 * on all tabs.
 */
package com.ixdaro.shepherdboy.module.member.rightmember.adapter;

import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.member.rightmember.bean.ContributionRecordBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ContributionDetailAdapter extends BaseQuickAdapter<ContributionRecordBean.ListItemBean, BaseViewHolder> {

    /**
     * Fixed for the adapter's lifetime, so one instance serves one tab; 0 selects the add-time
     * display.
     */
    private int mTabPos;

    public ContributionDetailAdapter(int mTabPos) {
        super(R.layout.item_contribution_detail);
        this.mTabPos = mTabPos;
    }

    @Override
    protected void convert(BaseViewHolder holder, ContributionRecordBean.ListItemBean bean) {
        if (mTabPos == 0) {
            holder.setText(R.id.tv_time, bean.add_time);
        } else {
            // Joins start and end with "与", e.g. "2020-01" and "2020-02" give "2020-01与2020-02".
            holder.setText(R.id.tv_time, bean.settle_start_time + "与" + bean.settle_end_time);
        }
        holder.setText(R.id.tv_desc, bean.remark);
        // The float is first turned into its string form (5.0f gives "5.0"), formatted, then
        // prefixed with "+".
        holder.setText(R.id.tv_contribution_value, "+" + FormatUtils.formatDecimalsWithoutZero(bean.contribution + ""));
    }
}
