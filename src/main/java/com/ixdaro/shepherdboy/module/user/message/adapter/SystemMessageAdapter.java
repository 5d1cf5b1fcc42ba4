/*
 * Binds each system message to item_system_message: time, title, intro, an optional image, and a
 * nested list of key-value rows drawn by SystemMessageItemAdapter.
 */
package com.ixdaro.shepherdboy.module.user.message.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.user.message.bean.SystemMsgListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SystemMessageAdapter extends BaseQuickAdapter<SystemMsgListBean.SystemMsgBean, BaseViewHolder> {

    public SystemMessageAdapter() {
        super(R.layout.item_system_message);
    }

    @Override
    protected void convert(BaseViewHolder holder, SystemMsgListBean.SystemMsgBean item) {
        holder.setText(R.id.tv_time, item.created_at);
        SystemMsgListBean.ContentBean contentBean = item.content;
        // With null content only the time is set, and the other views keep what the reused holder
        // last showed.
        if (contentBean != null) {
            holder.setText(R.id.tv_title, contentBean.title);
            holder.setText(R.id.tv_desc, contentBean.intro);
            // A new layout manager and inner adapter are made on every bind, so the inner list
            // always shows this item's content pairs.
            RecyclerView recyclerView = holder.getView(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            // Nested scrolling is turned off so the inner list does not take scroll gestures from
            // the outer message list.
            recyclerView.setNestedScrollingEnabled(false);
            SystemMessageItemAdapter systemMessageItemAdapter = new SystemMessageItemAdapter();
            recyclerView.setAdapter(systemMessageItemAdapter);
            systemMessageItemAdapter.setNewInstance(contentBean.content);
            ImageView imageView = holder.getView(R.id.iv_img);
            // An empty or null image URL hides the view, but the image load below runs either way.
            if(TextUtils.isEmpty(contentBean.image)){
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }
            ImageLoaderManager.getInstance().loadRoundRectImage(getContext(), contentBean.image,
                    (ImageView) holder.getView(R.id.iv_img), SizeUtils.dp2px(10), 0, CornerType.ALL);
        }
    }
}
