/*
 * Binds task list entries to item_task_v_goods rows in two alternating columns. It loads the image
 * with 6dp left-rounded corners, shows the title and remark, and spaces each pair by position.
 */
package com.ixdaro.shepherdboy.module.main.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.main.bean.TaskAdListModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class VSpecialTaskAdapter extends BaseQuickAdapter<TaskAdListModel.DataBean.ListsBean, BaseViewHolder> {

    public VSpecialTaskAdapter() {
        super(R.layout.item_task_v_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskAdListModel.DataBean.ListsBean item) {
        TextView textView = helper.getView(R.id.tv_name);
        ImageLoaderManager manager = ImageLoaderManager.getInstance();
        manager.loadRoundRectImage(getContext(), item.getImg(), (ImageView) helper.getView(R.id.iv_img), SizeUtils.dp2px(6), 0, CornerType.LEFT);
        helper.setText(R.id.tv_name, item.getTitle());
        // Shows the remark with a fixed suffix string appended.
        helper.setText(R.id.tv_desc, item.getRemark() + "去看看");


        int position = helper.getLayoutPosition();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
        // There is no header here, so position 0 is the first entry. Even positions take a 5dp
        // right margin and odd ones a 5dp left margin, leaving a 10dp gap between neighbours. The
        // opposite side is zeroed because recycled views keep earlier margins.
        if (position % 2 == 0) {
            params.rightMargin = SizeUtils.dp2px(5);
            params.leftMargin = 0;
        } else {
            params.leftMargin = SizeUtils.dp2px(5);
            params.rightMargin = 0;
        }
        helper.itemView.setLayoutParams(params);
    }
}
