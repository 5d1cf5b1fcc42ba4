/*
 * Binds each activity message to item_act_meaasge, always setting the time and setting the image,
 * title and text only when the message has content.
 */
package com.ixdaro.shepherdboy.module.user.message.adapter;

import android.widget.ImageView;

import com.ixdaro.baselibrary.frame.imageloader.CornerType;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.user.message.bean.ActMsgListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ActMessageAdapter extends BaseQuickAdapter<ActMsgListBean.ActMsgBean, BaseViewHolder> {

    public ActMessageAdapter() {
        super(R.layout.item_act_meaasge);
    }

    @Override
    protected void convert(BaseViewHolder holder, ActMsgListBean.ActMsgBean item) {
        holder.setText(R.id.tv_time,item.created_at);
        ActMsgListBean.ContentBean contentBean = item.content;
        // With null content the time is still set, but the image, title and text keep whatever the
        // reused holder last showed.
        if(contentBean != null){
            // Only the top corners are rounded, with a 10dp radius converted to pixels.
            ImageLoaderManager.getInstance().loadRoundRectImage(getContext(),contentBean.image,(ImageView)holder.getView(R.id.iv_img), SizeUtils.dp2px(10),0, CornerType.TOP);
            holder.setText(R.id.tv_title,contentBean.title);
            holder.setText(R.id.tv_content,contentBean.content);
        }
    }
}
