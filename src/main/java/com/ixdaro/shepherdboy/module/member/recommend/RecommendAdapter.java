/*
 * Binds each RecommendUserBean into an item_recommend row. Two values given to the constructor,
 * the recommend type and the tab index, decide which parts of the row appear. Every row gets the
 * avatar, nickname, phone and register time. The role badge is filled on tab 0 of any type, or on
 * tab 1 when the type is 0. Only type 2 reveals the sales block, which has the parent name, the
 * paid and completed totals and a view link that opens RecommendListActivity for the row's uid.
 * Both values are private with no setter, so they stay fixed for the adapter's lifetime.
 */
package com.ixdaro.shepherdboy.module.member.recommend;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.TimeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.member.recommend.activity.RecommendListActivity;
import com.ixdaro.shepherdboy.module.member.recommend.bean.RecommendUserBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * @direction: 推荐列表适配器类的实现。
 */
public class RecommendAdapter extends BaseQuickAdapter<RecommendUserBean, BaseViewHolder> {
    /**
     * Picks the sales-block mode: 0 and 1 hide the block and 2 shows it. Any other value leaves
     * its visibility as the layout or an earlier binding of the recycled view set it.
     */
    private int mRecommendType;
    /**
     * Tab position. Tab 0 always gets the role badge, and in type 2 it hides the parent line and
     * the view link.
     */
    private int mTabIndex;

    public RecommendAdapter(int recommendType, int tabIndex) {
        super(R.layout.item_recommend);
        mRecommendType = recommendType;
        mTabIndex = tabIndex;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendUserBean item) {
        ImageLoaderManager.getInstance().loadCircleImage(getContext(), item.avatar, (ImageView) helper.getView(R.id.iv_user_avatar));
        helper.setText(R.id.tv_username, item.nickname);
        helper.setText(R.id.tv_mobile, item.phone);
        // addtime is treated as seconds. Multiplying by 1000L turns it into milliseconds in long
        // arithmetic, so a value of 5 becomes 5000 ms before it is formatted to minute precision.
        helper.setText(R.id.tv_register_time, "注册时间：" + TimeUtils.millis2String(item.addtime * 1000L, "yyyy-MM-dd HH:mm"));

        LinearLayout layoutSaleAmount = (LinearLayout) helper.getView(R.id.ll_container_sale_amount);
        ImageView imageViewUserRoleBg = helper.getView(R.id.img_user_role_bg);

        // 按标签页和推荐类型决定是否展示用户角色
        if (mTabIndex == 0 || (mRecommendType == 0 && mTabIndex == 1)) {
            // Example: type 2 on tab 1 fails both tests, so this block neither shows nor fills the
            // badge.
            helper.setVisible(R.id.rl_user_role, true);
            // rule_type picks both the label and its background image. 6 and 7 each have their own
            // pair, and any other value, 0 included, falls to the fans pair.
            if (item.rule_type == 6) {
                helper.setText(R.id.tv_user_role, "店长"); // 角色为：店长
                imageViewUserRoleBg.setImageResource(R.drawable.icon_recommend_avater_shoper_bg);
            } else if (item.rule_type == 7) {
                helper.setText(R.id.tv_user_role, "服务商"); // 角色为：服务商
                imageViewUserRoleBg.setImageResource(R.drawable.icon_recommend_avater_servicer_bg);
            } else { // 其余的都为：粉丝
                helper.setText(R.id.tv_user_role, "粉丝"); // 角色为：粉丝
                imageViewUserRoleBg.setImageResource(R.drawable.icon_recommend_avater_fans_bg);
            }
        }

        // 推荐列表类型
        if (mRecommendType == 0 || mRecommendType == 1) {
            layoutSaleAmount.setVisibility(View.GONE);
        } else if (mRecommendType == 2) {
            layoutSaleAmount.setVisibility(View.VISIBLE);
            // Each line is a fixed prefix followed by a value coloured #5145EF by
            // FormatUtils.formatSplitColor. The money fields become text through string
            // concatenation.
            FormatUtils.formatSplitColor(helper.getView(R.id.tv_inviter_name2),  "上级：", item.parent_name, Color.parseColor("#5145EF"));
            FormatUtils.formatSplitColor(helper.getView(R.id.tv_has_paid_amount),  "已付款销售额：", item.pay_total_money + "", Color.parseColor("#5145EF"));
            FormatUtils.formatSplitColor(helper.getView(R.id.tv_has_completed_amount),  "已完成销售额：", item.complate_total_money + "", Color.parseColor("#5145EF"));
            FormatUtils.formatSplitColor(helper.getView(R.id.tv_view_recommend), "下级：", "查看", Color.parseColor("#5145EF"));

            // 第一个标签页隐藏上级和查看下级
            if (mTabIndex == 0) {
                // Tab 0 hides the parent line and the view link and uses the fans background for
                // the block. Every other tab uses the plain item background.
                helper.getView(R.id.tv_inviter_name2).setVisibility(View.GONE);
                helper.getView(R.id.tv_view_recommend).setVisibility(View.GONE);
                layoutSaleAmount.setBackgroundResource(R.drawable.bg_recommend_item_fans);
            } else {
                layoutSaleAmount.setBackgroundResource(R.drawable.bg_recommend_item);
            }

            // The listener is set only in the type 2 branch and is replaced on every bind, so a
            // click opens the list for the item this row currently shows.
            helper.getView(R.id.tv_view_recommend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 查看当前用户的推荐列表
                    RecommendListActivity.start(getContext(), item.uid);
                }
            });
        }
    }

}
