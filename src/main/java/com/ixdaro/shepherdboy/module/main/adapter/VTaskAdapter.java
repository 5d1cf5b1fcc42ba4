/*
 * Binds today's task entries to item_member_v_task rows, showing the name, coin total, remark and
 * a completion count. It switches the action label between a completed text and its original text,
 * and spaces rows vertically by position.
 */
package com.ixdaro.shepherdboy.module.main.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.main.bean.TodayTaskListModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class VTaskAdapter extends BaseQuickAdapter<TodayTaskListModel.DataBean.ListsBean, BaseViewHolder> {
    public VTaskAdapter() {
        super(R.layout.item_member_v_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, TodayTaskListModel.DataBean.ListsBean item) {
        TextView textView = helper.getView(R.id.tv_play);
        helper.setText(R.id.tv_name, item.getTaskName());
        helper.setText(R.id.tv_total_coin, item.getCoinTotalNumber() + "金币");
        helper.setText(R.id.tv_desc, item.getTaskRemark());
        // Renders the count inside full-width parentheses, so 2 of 5 shows as （2/5）.
        helper.setText(R.id.tv_step, "（" + item.getCompletionTimes() + "/" + item.getTaskNumber() + "）");
        // On first bind the layout's own label is stored in the tag, so a reused view can restore
        // it after showing the completed text.
        if (textView.getTag() == null) {
            textView.setTag(textView.getText());
        }
        if (item.isCompleted()) {
            textView.setText("已完成");
        } else {
            textView.setText((CharSequence) textView.getTag());
        }


        int pisiton = helper.getLayoutPosition();
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // With three rows, top/bottom margins come out as 10/15, 0/15 and 0/10dp. A single row
        // stays at 10/15 because the first-row branch wins.
        if (pisiton == 0) {
            layoutParams.topMargin = SizeUtils.dp2px(10);
            layoutParams.bottomMargin = SizeUtils.dp2px(15);
        } else {
            layoutParams.topMargin = 0;

            //最后一个
            if (pisiton == getItemCount() - 1) {
                layoutParams.bottomMargin = SizeUtils.dp2px(10);
            } else {
                layoutParams.bottomMargin = SizeUtils.dp2px(15);
            }
        }

        helper.itemView.setLayoutParams(layoutParams);
    }
}
