/*
 * Shopkeeper version of the promotion center. It reuses the base counters, tabs and shopkeeper
 * request, and adds a back button, a sale-management entry and an agent-sale entry. The user role
 * from the arguments decides whether the sale-management entry is visible, and a response with
 * code 222 decides the agent-sale entry; every other response goes to the base handler.
 */
package com.ixdaro.shepherdboy.module.member.recommend.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.WebViewActivity;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.member.recommend.activity.RecommendSaleManageActivity;
import com.ixdaro.shepherdboy.module.member.recommend.bean.AgentSaleSwitchBean;
import com.gyf.immersionbar.ImmersionBar;
import com.zchu.rxcache.data.CacheResult;

/**
 * Describe: 推广中心（小店主版）
 */
public class RecommendMainFragment extends RecommendBaseFragment {

    /**
     * Kept apart from the base codes 1 to 3 so that onLoadSuccess can route it before the base
     * cast to RecommendBean.
     */
    private static final int REQUEST_AGENT_SALE_SWITCH_INFO = 222;

    private String[] mTabTitles = {"粉丝", "会员"};
    private int mUserRole;

    private View view_status_bar_bg;
    private LinearLayout ll_sale_manage_enter;
    private LinearLayout ll_agent_sale_enter;


    /**
     * The role is stored in the arguments and read back in initEventAndData.
     */
    public static RecommendMainFragment newInstance(int userRole) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_bundle_user_role", userRole);
        RecommendMainFragment fragment = new RecommendMainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getRecommendType() {
        return RECOMMEND_TYPE_SHOPKEEPER;
    }

    @Override
    protected String[] getTitleArr() {
        return mTabTitles;
    }

    @Override
    protected void initView(View rootView) {
        // The base binds the shared counters and tabs first.
        super.initView(rootView);
        view_status_bar_bg = rootView.findViewById(R.id.view_status_bar_bg);
        ImmersionBar.setStatusBarView(mActivity, view_status_bar_bg);
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        ll_sale_manage_enter = rootView.findViewById(R.id.ll_sale_manage_enter);
        ll_sale_manage_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendSaleManageActivity.start(mActivity);
            }
        });
        ll_agent_sale_enter = rootView.findViewById(R.id.ll_agent_sale_enter);
        ll_agent_sale_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.start(mActivity, "https://h5.shop.example/h5/agent/agentSaleData");
            }
        });
    }

    @Override
    protected void initEventAndData() {
        // Runs the base setup and request before reading the role, so here the role only affects
        // the sale-management entry.
        super.initEventAndData();

        getArgumentsData();

        if (mUserRole == Constant.UserRole.FACILITATOR) {
            ll_sale_manage_enter.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the entry's space in the layout, unlike the GONE used for the
            // agent-sale entry.
            ll_sale_manage_enter.setVisibility(View.INVISIBLE);
        }
    }

    private void getArgumentsData() {
        Bundle bundle = getArguments();
        mUserRole = bundle.getInt("key_bundle_user_role");
    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> result) {
        if (requestCode == REQUEST_AGENT_SALE_SWITCH_INFO) {
            AgentSaleSwitchBean.DataBean bean = ((AgentSaleSwitchBean) result.getData()).data;
            // Missing data hides the entry. Only is_show equal to 1 shows it, so 0 or any other
            // value hides it.
            if (bean == null) {
                ll_agent_sale_enter.setVisibility(View.GONE);
            } else {
                ll_agent_sale_enter.setVisibility(bean.is_show == 1 ? View.VISIBLE : View.GONE);
            }
        } else {
            super.onLoadSuccess(requestCode, loadType, result);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopkeeper_recommend;
    }

}
