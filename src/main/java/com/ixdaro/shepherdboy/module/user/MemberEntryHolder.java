/*
 * Builds a card row with two entries, available cash and recommend count, filled from the user's
 * data. initHolderView inflates the row, sizes it, and hides it until data arrives.
 * RefreshHolderView shows the card only for roles other than FANS and fills the balance and fans
 * count. Tapping the recommend entry opens RecommendActivity with the user's role, taken from
 * BaseHolder's mData.
 */
package com.ixdaro.shepherdboy.module.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdaro.baselibrary.base.BaseHolder;
import com.ixdaro.baselibrary.utils.FormatUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.member.recommend.activity.RecommendActivity;
import com.ixdaro.shepherdboy.module.user.bean.UserBean;
import com.ixdaro.shepherdboy.utils.FontUtils;

/**
 * <pre>
 *     desc   : 会员入口（可用现金、推荐）
 * </pre>
 */
public class MemberEntryHolder extends BaseHolder<UserBean.DataBean> implements View.OnClickListener {

    private RelativeLayout rl_container_available_cash;//可用现金
    private RelativeLayout rl_container_recommend;//推荐

    private TextView tv_available_cash_amount;//可用现金数量
    private TextView tv_recommend_count;//推荐数量


    public MemberEntryHolder(Context context) {
        super(context);
    }

    @Override
    public View initHolderView() {
        // Inflated with no parent, so the layout file's root sizing is dropped and has to be set
        // in code.
        View view = LayoutInflater.from(mContext).inflate(R.layout.holder_mine_member_entry, null);

        // Full width, 72dp tall, with 10dp top, left and right margins. These are LinearLayout
        // params, which the parent container reads.
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(72));
        linearLayout.topMargin = SizeUtils.dp2px(10);
        linearLayout.leftMargin = SizeUtils.dp2px(10);
        linearLayout.rightMargin = SizeUtils.dp2px(10);
        view.setLayoutParams(linearLayout);

        // The card starts hidden and only appears once RefreshHolderView receives data for a
        // non-FANS user.
        view.setVisibility(View.GONE);

        rl_container_available_cash = view.findViewById(R.id.rl_container_available_cash);
        rl_container_recommend = view.findViewById(R.id.rl_container_recommend);


        //可用现金数量
        tv_available_cash_amount = view.findViewById(R.id.tv_available_cash_amount);
        tv_recommend_count = view.findViewById(R.id.tv_recommend_count);

        initEvent();

        return view;
    }

    /**
     * Both containers send clicks to onClick, but its switch only acts on the recommend container.
     */
    private void initEvent() {
        rl_container_available_cash.setOnClickListener(this);
        rl_container_recommend.setOnClickListener(this);
    }


    @Override
    public void RefreshHolderView(UserBean.DataBean userBean) {

        // A null user leaves visibility unchanged, so a card not yet refreshed stays hidden.
        if (userBean == null) return;
        // Fans never see the card; every other role gets it shown and filled.
        if (userBean.role == Constant.UserRole.FANS) {
            mHolderView.setVisibility(View.GONE);
        } else {
            mHolderView.setVisibility(View.VISIBLE);

            // The balance is formatted through FormatUtils and then given the price font.
            FormatUtils.formatPrice(tv_available_cash_amount, userBean.balance);
            FontUtils.setPriceFont(tv_available_cash_amount);


            // Appending "" turns the count into a string, so setText(CharSequence) is used rather
            // than setText(int), which would look the number up as a resource id.
            tv_recommend_count.setText(userBean.fans_count + "");
            FontUtils.setPriceFont(tv_recommend_count);
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.rl_container_recommend:

                // mData is the holder's current data from BaseHolder; without it there is no role
                // to pass, so the click is ignored.
                if (mData == null) {
                    return;
                }
                RecommendActivity.start(mContext, mData.role);

                break;
            default:
                break;
        }
    }
}
