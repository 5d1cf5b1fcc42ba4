/*
 * Hosts the sales-management screen by reusing the activity_recommend layout and swapping a
 * RecommendSaleManageFragment into its fragment container when initEventAndData runs. start()
 * sends no extras. The shared title bar is turned off and the status-bar font flag is false, the
 * same settings as RecommendActivity.
 */
package com.ixdaro.shepherdboy.module.member.recommend.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.member.recommend.fragment.RecommendSaleManageFragment;

/**
 * @direction: 销售管理界面。
 */
public class RecommendSaleManageActivity extends BaseActivity {
    private View view_status_bar_bg;

    public static void start(Context context) {
        Intent intent = new Intent(context, RecommendSaleManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // Same layout as RecommendActivity, so it must contain fl_fragment_container for
        // switchFragment to use.
        return R.layout.activity_recommend;
    }

    @Override
    protected boolean isUseCommonTitleBar() {
        return false;
    }

    @Override
    protected boolean isStatusBarDartFont() {
        return false;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEventAndData() {
        switchFragment();
    }

    @Override
    protected void processClick(View view) {

    }

    // 切换fragment
    private void switchFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_fragment_container, RecommendSaleManageFragment.newInstance());
        // Allowing state loss avoids an exception if the state has already been saved, but the
        // fragment change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

}
