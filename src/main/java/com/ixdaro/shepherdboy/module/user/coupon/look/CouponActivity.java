/*
 * Hosts the coupon screen. Two tab labels choose between normal coupons (0) and group-buy coupons
 * (1), and each choice swaps a fresh CouponTypeFragment into the container. The starting tab comes
 * from the launch intent via start and is read before the first switchTab. Later tab clicks arrive
 * through processClick.
 */
package com.ixdaro.shepherdboy.module.user.coupon.look;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;

/**
 * 我的优惠券
 */
public class CouponActivity extends BaseActivity {

    private TextView tv_normal_coupon;
    private TextView tv_spell_group_coupon;

    private int mTabType;

    /**
     * Launches the screen on a given tab; tabIndex is stored under the same extra key that
     * getIntentData reads, so the two keys must match.
     */
    public static void start(Context context, int tabIndex) {
        Intent intent = new Intent(context, CouponActivity.class);
        intent.putExtra("key_intent_tab_index", tabIndex);
        context.startActivity(intent);
    }

    @Override
    protected void initCommonTitleBar(View view) {
        super.initCommonTitleBar(view);

        if (view instanceof DefaultTitleBar) {
            ((DefaultTitleBar) view).setTitleText("优惠券");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initView() {
        tv_normal_coupon = findViewById(R.id.tv_normal_coupon);
        tv_spell_group_coupon = findViewById(R.id.tv_spell_group_coupon);
    }

    @Override
    protected void initEventAndData() {
        // The intent is read first because switchTab uses mTabType to pick the initial tab.
        getIntentData();
        initEvent();
        switchTab(mTabType);
    }


    /**
     * 切换tab
     *
     * @param tabType 0=普通优惠券，1=拼团优惠券
     */
    private void switchTab(int tabType) {
        tv_normal_coupon.setSelected(tabType == 0);
        tv_spell_group_coupon.setSelected(tabType == 1);

        // Each switch builds a new CouponTypeFragment, so the status pages under it are recreated
        // and reload rather than keeping their earlier state.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_fragment_container, CouponTypeFragment.newInstance(tabType));
        ft.commitAllowingStateLoss();
    }

    private void getIntentData() {
        mTabType = getIntent().getIntExtra("key_intent_tab_index", 0);
    }

    private void initEvent() {
        tv_normal_coupon.setOnClickListener(this);
        tv_spell_group_coupon.setOnClickListener(this);
    }

    @Override
    protected void processClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_normal_coupon) {
            switchTab(0);
        } else if (viewId == R.id.tv_spell_group_coupon) {
            switchTab(1);
        }
    }
}
