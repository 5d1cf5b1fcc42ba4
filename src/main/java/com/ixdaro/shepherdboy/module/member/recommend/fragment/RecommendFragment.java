/*
 * Shows one tab of recommended users from a list passed in its arguments, with no network loading
 * of its own. The list arrives through newInstance as a Serializable Bundle entry and is read back
 * both in initEventAndData and in onLazyBeforeView. The adapter is created with the type and tab
 * index in onLazyAfterView. A search box filters the list locally by nickname, and LoadSir
 * switches the area between loading, timeout, empty and the list.
 */
package com.ixdaro.shepherdboy.module.member.recommend.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseFragment;
import com.ixdaro.baselibrary.frame.loadsir.callback.EmptyJsonCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.LoadingCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.TimeoutCallback;
import com.ixdaro.baselibrary.utils.KeyboardUtils;
import com.ixdaro.baselibrary.utils.NetWorkUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.module.member.recommend.RecommendAdapter;
import com.ixdaro.shepherdboy.module.member.recommend.bean.RecommendUserBean;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 粉丝或会员管理
 */
public class RecommendFragment extends BaseFragment {

    private int mRecommendType;
    private int mTabIndex;
    /**
     * The list from the arguments; it may be null when the server sent none.
     */
    private List<RecommendUserBean> mRoleBeans;
    /**
     * A reused result buffer for searches, cleared before each filter run.
     */
    private List<RecommendUserBean> mSearchRoleBeans;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EditText et_search;
    private LoadService mLoadService;
    private RecommendAdapter mAdapter;

    /**
     * Stores the type, tab index and list in the arguments Bundle so they survive fragment
     * re-creation. A list that isn't Serializable fails the cast here, while null passes.
     */
    public static RecommendFragment newInstance(int recommendType, int tabIndex, List<RecommendUserBean> beans) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_bundle_recommend_type", recommendType);
        bundle.putInt("key_bundle_tab_index", tabIndex);
        bundle.putSerializable("key_bundle_role_beans", (Serializable) beans);
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        et_search = rootView.findViewById(R.id.et_search);
    }

    @Override
    protected void initEventAndData() {
        /*---------- 注册状态页 ---------*/
        registerLoadSir();
        /*---------- 获取参数中数据 ---------*/
        getArgumentsData();
        mSearchRoleBeans = new ArrayList<>();
        /*---------- 触发的事件 ---------*/
        initEvent();

        // Offline shows the timeout page even when a list was handed in. Otherwise a null or empty
        // list, such as a tab with 0 users, shows the empty page.
        if (!NetWorkUtils.isNetworkAvailable(mActivity.getBaseContext())) {
            mLoadService.showCallback(TimeoutCallback.class);
        } else {
            if (mRoleBeans == null || mRoleBeans.size() == 0) {
                mLoadService.showCallback(EmptyJsonCallback.class);
            } else {
                mLoadService.showSuccess();
            }
        }
    }

    private void registerLoadSir() {
        // Wraps the refresh layout so the status pages replace it. The reload listener does
        // nothing, and the loading page stays until initEventAndData picks a final state.
        mLoadService = LoadSir.getDefault().register(refreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                switch (v.getId()) {
                }
            }
        });
        mLoadService.showCallback(LoadingCallback.class);
    }

    private void initEvent() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action filters; any other editor action just hides the keyboard.
                // Returning false leaves the event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String contentStr = v.getText().toString().trim();
                    if (TextUtils.isEmpty(contentStr)) {
                        // An empty or blank query restores the full list.
                        mAdapter.setNewInstance(mRoleBeans);
                    } else {
                        //本地查询
                        mSearchRoleBeans.clear();
                        if (mRoleBeans != null) {
                            for (RecommendUserBean bean : mRoleBeans) {
                                // Plain case-sensitive substring match: "Li" matches "Lily" but
                                // not "lily".
                                if (bean.nickname.contains(contentStr)) {
                                    mSearchRoleBeans.add(bean);
                                }
                            }
                        }
                        mAdapter.setNewInstance(mSearchRoleBeans);
                    }
                }
                KeyboardUtils.hideSoftInput(mActivity);
                return false;
            }
        });
    }

    @Override
    public void onLazyBeforeView() {
        // Reads the arguments again so the fields are set before the view-dependent lazy setup
        // runs.
        getArgumentsData();
    }

    @Override
    public void onLazyAfterView() {
        initSmartRefreshLayout();
        initRecyclerView();
    }

    private void getArgumentsData() {
        Bundle bundle = getArguments();
        mRecommendType = bundle.getInt("key_bundle_recommend_type");
        mTabIndex = bundle.getInt("key_bundle_tab_index");
        mRoleBeans = (List<RecommendUserBean>) bundle.getSerializable("key_bundle_role_beans");
    }

    /**
     * Turns off both refresh and load-more because the list is fixed, and the listeners are empty.
     */
    private void initSmartRefreshLayout() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }
        });

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The type and tab index are fixed when the adapter is constructed, so it is built only
        // after the arguments have been read.
        mAdapter = new RecommendAdapter(mRecommendType, mTabIndex);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setNewInstance(mRoleBeans);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    @Override
    protected void processClick(View v) {
    }
}
