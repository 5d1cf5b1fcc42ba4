/*
 * Shows one tab of a paged, pull-to-refresh list filled by mNetClient.requestBalanceList, using
 * MoneyAdapter rows and a tab index taken from the arguments bundle. The index is read in
 * onLazyBeforeView, and setup then passes to the base class in onLazyAfterView. The base class
 * calls requestList, and its replies arrive in onLoadSuccess. That method reports the total count
 * to a hosting ProfitActivity, replaces or appends rows, and toggles between the empty and success
 * states. It also stops paging after the last page.
 */
package com.ixdaro.shepherdboy.module.user;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixdaro.baselibrary.frame.loadsir.callback.EmptyJsonCallback;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.BaseListFragment;
import com.ixdaro.shepherdboy.module.user.bean.CommListBean;
import com.ixdaro.shepherdboy.module.user.bean.MoneyBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zchu.rxcache.data.CacheResult;

public class ProfitMoneyFragment extends BaseListFragment implements NetCallback {

    /**
     * Read from the arguments; until getArgumentsData runs it holds the default 0, which any
     * MoneyAdapter created earlier would receive.
     */
    private int mTabIndex;

    /**
     * getArgumentsData dereferences the arguments bundle directly, so the fragment must be created
     * here for that bundle to exist.
     */
    public static ProfitMoneyFragment newInstance(int tabIndex) {
        Bundle args = new Bundle();
        args.putInt("key_bundle_tab_index", tabIndex);
        ProfitMoneyFragment fragment = new ProfitMoneyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    @Override
    protected void processClick(View v) {
    }

    private void getArgumentsData() {
        Bundle bundle = getArguments();
        mTabIndex = bundle.getInt("key_bundle_tab_index");
    }

    @Override
    public void onLazyBeforeView() {
        getArgumentsData();
    }

    @Override
    public void onLazyAfterView() {
        // Because this class overrides initEventAndData with an empty body, calling the super
        // version here is what runs the base setup, and only after the tab index has been read.
        super.initEventAndData();
    }

    @Override
    protected void initEventAndData() {
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new MoneyAdapter(mTabIndex);
    }

    @Override
    protected int[] getChildClickViewIds() {
        return new int[]{R.id.tv_consume_detail, R.id.tv_use};
    }

    @Override
    protected void doItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        super.doItemChildClick(adapter, view, position);
        MoneyBean dataBean = (MoneyBean) mAdapter.getData().get(position);
        switch (view.getId()) {
            case R.id.tv_use:
                if (mTabIndex == 1) {
                }
                break;
        }
    }

    @Override
    protected void requestList(int requestCode, int loadType, int pageNo, int pageSize) {
        // Paging values pass through as given; the reply is dispatched on requestCode in
        // onLoadSuccess, where only 5168 is handled.
        mNetClient.requestBalanceList(requestCode, loadType, pageNo, pageSize);
    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> cacheResult) {
        switch (requestCode) {
            case 5168:
                CommListBean commListBean = (CommListBean) cacheResult.getData();
                CommListBean.DataBean dataBean = commListBean.data;
                if (dataBean != null) {
                    // The total is reported whenever data is present, even with an empty row list,
                    // and only if the hosting activity is a ProfitActivity.
                    FragmentActivity activity = getActivity();
                    if (activity instanceof ProfitActivity) {
                        ((ProfitActivity) activity).setTotalAmount(dataBean.count);
                    }
                }
                // 数据为空的情况
                if (dataBean == null || dataBean.lists == null || dataBean.lists.size() == 0) {
                    // 加载更多请求时，后台无更多数据
                    if (loadType != 3) {
                        mAdapter.setNewInstance(null);
                        mLoadService.showCallback(EmptyJsonCallback.class);
                    }
                    // An empty load-more reply leaves the current rows and load state untouched.
                    return;
                }
                mLoadService.showSuccess();
                // Total pages, rounded up; the 1.0 factor avoids integer division. For example,
                // count 31 with pageSize 10 gives ceil(3.1) = 4 rather than 3.
                int size = (int) Math.ceil(dataBean.count * 1.0 / pageSize);
                // 加载更多
                if (loadType == 3) {
                    // Pages beyond the last are not appended. With size 4, page 4 is added and
                    // ends paging, while page 5 only ends paging.
                    if (pageNo <= size) {
                        mAdapter.addData(dataBean.lists);
                    }
                    if (pageNo >= size) {
                        refreshLayout.setNoMoreData(true);
                    }
                } else {
                    // 刷新或者首次加载
                    mAdapter.setNewInstance(dataBean.lists);
                    // A refresh that already holds every row ends paging at once, e.g. count 5
                    // with pageSize 20 gives size 1.
                    if (pageNo >= size) {
                        refreshLayout.setNoMoreData(true);
                    }
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh_list;
    }
}
