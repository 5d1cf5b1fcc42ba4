/*
 * Sales-management page built on the base promotion center with the valid recommend type, so it
 * shows fans and shopkeeper tabs and sales totals. It adds its own status bar spacer with dark
 * status bar text, a back button that closes the activity and a fixed title.
 */
package com.ixdaro.shepherdboy.module.member.recommend.fragment;

import android.view.View;
import android.widget.TextView;

import com.ixdaro.shepherdboy.R;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Describe: 销售管理
 */
public class RecommendSaleManageFragment extends RecommendBaseFragment {

    /**
     * 页面标题
     */
    private String[] mTabTitles = {"粉丝", "店长"};

    /**
     * Takes no arguments; the base gets what it needs from getRecommendType.
     */
    public static RecommendSaleManageFragment newInstance() {
        RecommendSaleManageFragment fragment = new RecommendSaleManageFragment();
        return fragment;
    }

    @Override
    protected int getRecommendType() {
        // VALID relabels the counters, renames tab 1 and requests the valid team in the base
        // initEventAndData.
        return RECOMMEND_TYPE_VALID;
    }

    @Override
    protected String[] getTitleArr() {
        return mTabTitles;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        /*---------- 沉浸式状态栏 ----------*/
        View view_bl_status_bar_bg = rootView.findViewById(R.id.view_bl_status_bar_bg);
        ImmersionBar.setStatusBarView(mActivity, view_bl_status_bar_bg);
        // Requests dark status bar text; the 0.2 alpha darkens the bar instead on devices that
        // can't darken the font.
        ImmersionBar.with(mActivity)
                .statusBarDarkFont(true, 0.2f)
                .init();
        //返回键
        rootView.findViewById(R.id.iv_bl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        //标题
        TextView tv_bl_title = rootView.findViewById(R.id.tv_bl_title);
        tv_bl_title.setText("销售管理");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_service_recommend_inner;
    }

}
