/*
 * Binds RecommendUserBean rows into item_recommend_list with no mode switches. Every row shows the
 * avatar, nickname, phone, register time, parent name and the paid and completed sales totals. Its
 * view link opens RecommendListActivity for that row's uid, so each click drills one level further
 * down the recommendation chain.
 */
package com.ixdaro.shepherdboy.module.member.recommend;

import android.view.View;
import android.widget.ImageView;

import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.TimeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.member.recommend.activity.RecommendListActivity;
import com.ixdaro.shepherdboy.module.member.recommend.bean.RecommendUserBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * @direction: 推荐列表适配器类的实现。
 */
public class RecommendListAdapter extends BaseQuickAdapter<RecommendUserBean, BaseViewHolder> {

    public RecommendListAdapter() {
        super(R.layout.item_recommend_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendUserBean item) {
        ImageLoaderManager.getInstance().loadCircleImage(getContext(), item.avatar, (ImageView) helper.getView(R.id.iv_user_avatar));
        helper.setText(R.id.tv_username, item.nickname);
        helper.setText(R.id.tv_mobile, item.phone);
        // addtime is taken as seconds, and multiplying by 1000L gives milliseconds in long
        // arithmetic, e.g. 5 becomes 5000 ms.
        helper.setText(R.id.tv_register_time, "注册时间：" + TimeUtils.millis2String(item.addtime * 1000L, "yyyy-MM-dd HH:mm"));

        // These are plain concatenated strings with no colour split, unlike the type 2 rows of
        // RecommendAdapter.
        helper.setText(R.id.tv_inviter_name2, "上级：" + item.parent_name);
        helper.setText(R.id.tv_has_paid_amount, "已付款销售额：" + item.pay_total_money);
        helper.setText(R.id.tv_has_completed_amount, "已完成销售额：" + item.complate_total_money);

        // Re-attached on every bind, so the click always uses the uid of the item currently bound
        // to this row.
        helper.getView(R.id.tv_view_recommend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查看当前用户的推荐列表
                RecommendListActivity.start(getContext(), item.uid);
            }
        });
    }

}
