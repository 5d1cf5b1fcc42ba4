/*
 * Hosts the "my recommendations" screen. start() puts a user role in the intent, and
 * initEventAndData reads it back and swaps a RecommendMainFragment built from that role into the
 * fragment container. The shared title bar is turned off, and a status-bar placeholder view is
 * handed to ImmersionBar instead.
 */
package com.ixdaro.shepherdboy.module.member.recommend.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.member.recommend.fragment.RecommendMainFragment;
import com.gyf.immersionbar.ImmersionBar;

/**
 * @direction: 我的推荐界面。
 */
public class RecommendActivity extends BaseActivity {
    private View view_status_bar_bg;

    private int mUserRole;

    public static void start(Context context, int userRole) {
        Intent intent = new Intent(context, RecommendActivity.class);
        // The role is stored under key_intent_user_role, the same key getIntentData reads back.
        intent.putExtra("key_intent_user_role", userRole);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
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
        view_status_bar_bg = findViewById(R.id.view_status_bar_bg);
        ImmersionBar.setStatusBarView(mActivity, view_status_bar_bg);
    }

    @Override
    protected void initEventAndData() {
        getIntentData();
        // getIntentData has to run first so that mUserRole holds the intent value rather than the
        // field default of 0.
        switchFragment(mUserRole);
    }

    private void getIntentData() {
        // Falls back to 6 when the extra is absent, for example when the activity is launched
        // without going through start().
        mUserRole = getIntent().getIntExtra("key_intent_user_role",6);
    }

    // 切换fragment
    private void switchFragment(int fragmentIndex) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_fragment_container, RecommendMainFragment.newInstance(fragmentIndex));
        // commitAllowingStateLoss lets the replace go through instead of throwing when the
        // activity state has already been saved, at the cost that the change may be lost on
        // restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void processClick(View view) {

    }

}
