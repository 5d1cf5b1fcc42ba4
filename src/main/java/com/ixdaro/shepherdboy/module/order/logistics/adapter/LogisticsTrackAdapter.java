/*
 * Renders logistics tracking entries as a timeline, one row per entry, showing each entry's text
 * and time.
 */
package com.ixdaro.shepherdboy.module.order.logistics.adapter;

import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.order.logistics.bean.LogisticsDetailBean.LogisticsTrackItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class LogisticsTrackAdapter extends BaseQuickAdapter<LogisticsTrackItemBean, BaseViewHolder> {
    public LogisticsTrackAdapter() {
        super(R.layout.item_logistics_track);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogisticsTrackItemBean item) {
        int position = helper.getLayoutPosition();
        // The connector above the dot is hidden on the first row and the one below on the last
        // row. With three rows, rows 1 and 2 show head lines and rows 0 and 1 show tail lines,
        // while a single row shows neither.
        helper.setVisible(R.id.view_line_head, position != 0);
        helper.setVisible(R.id.view_line_tail, position != getItemCount() - 1);
        helper.setText(R.id.tv_content, item.context);
        helper.setText(R.id.tv_time, item.time);
    }
}
