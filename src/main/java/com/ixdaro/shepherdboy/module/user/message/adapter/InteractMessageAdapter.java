/*
 * Binds each interaction message to item_interact_meaasge, setting the time and, when content is
 * present, its title and text; no image is shown.
 */
package com.ixdaro.shepherdboy.module.user.message.adapter;

import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.user.message.bean.InteractMsgListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class InteractMessageAdapter extends BaseQuickAdapter<InteractMsgListBean.InteractMsgBean, BaseViewHolder> {

    public InteractMessageAdapter() {
        super(R.layout.item_interact_meaasge);
    }

    @Override
    protected void convert(BaseViewHolder holder, InteractMsgListBean.InteractMsgBean item) {
        holder.setText(R.id.tv_time,item.created_at);
        InteractMsgListBean.ContentBean contentBean = item.content;
        // With null content the title and text views keep what the reused holder last showed.
        if(contentBean != null){
            holder.setText(R.id.tv_title,contentBean.title);
            holder.setText(R.id.tv_content,contentBean.content);
        }
    }
}
