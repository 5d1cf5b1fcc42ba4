package com.ixdaro.shepherdboy.module.user.message.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;

import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.StringUtils;
import com.ixdaro.baselibrary.utils.TimeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.user.message.bean.ConversationBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MessageAdapter extends BaseQuickAdapter<ConversationBean, BaseViewHolder> {

    public MessageAdapter() {
        super(R.layout.item_message);
    }

    @Override
    protected void convert(BaseViewHolder holder, ConversationBean item) {
        // An empty avatar falls back to the app logo.
        if (StringUtils.isEmpty(item.avatar)) {
            holder.setImageResource(R.id.iv_icon, R.mipmap.logo);
        } else {
            ImageLoaderManager.getInstance().loadCircleImage(getContext(), item.avatar, (ImageView) holder.getView(R.id.iv_icon));
        }
        holder.setText(R.id.tv_title, item.name);
        holder.setText(R.id.tv_content,item.content);
        // The label shows only for this one fixed contactId.
        holder.setVisible(R.id.tv_label, "gzypykjyxgs".equals(item.contactId));
        // item.time is in milliseconds and is shown as yy/MM/dd.
        holder.setText(R.id.tv_time, TimeUtils.millis2String(item.time,"yy/MM/dd"));
        // The badge sits at the bottom-end of the content block. The true flags make its offset,
        // text size and padding dp values. It shows unreadCount.
        Badge badge = new QBadgeView(getContext()).bindTarget(holder.getView(R.id.rl_container_content));
        badge.setBadgeGravity(Gravity.BOTTOM | Gravity.END)
                .setGravityOffset(10, 10, true)
                .setBadgeBackgroundColor(Color.parseColor("#FF3726"))
                .setBadgeTextSize(10, true)
                .setBadgeTextColor(Color.WHITE)
                .setBadgePadding(5, true)
                .setShowShadow(false)
                .setBadgeNumber(item.unreadCount);
    }
}
