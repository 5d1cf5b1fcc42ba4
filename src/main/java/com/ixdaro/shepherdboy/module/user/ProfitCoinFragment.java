/*
 * Shows one tab of a paged, pull-to-refresh list filled by mNetClient.requestCoinList, with
 * MoneyAdapter rows and the tab index passed in the arguments bundle. onLazyBeforeView reads the
 * index, then onLazyAfterView hands setup to the base class, which drives requestList. Replies
 * come back through onLoadSuccess. That method pushes the server's total count to a hosting
 * ProfitActivity, replaces or appends rows, and switches the load state between empty and success.
 * It also marks paging finished once the last page is reached.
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

public class ProfitCoinFragment extends BaseListFragment implements NetCallback {

    /**
     * Tab index from the arguments; it stays 0 until getArgumentsData runs, so an adapter built
     * before then would get 0.
     */
    private int mTabIndex;

    /**
     * Build the fragment through this method, because getArgumentsData reads the bundle without a
     * null check.
     */
    public static ProfitCoinFragment newInstance(int tabIndex) {
        Bundle args = new Bundle();
        args.putInt("key_bundle_tab_index", tabIndex);
        ProfitCoinFragment fragment = new ProfitCoinFragment();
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
        // The class's own initEventAndData is empty, so this super call makes the base setup run
        // in this lazy step, after the tab index is known.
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
        // Paging values are forwarded unchanged; onLoadSuccess matches the reply on requestCode
        // and handles only 5168.
        mNetClient.requestCoinList(requestCode, loadType, pageNo, pageSize);
    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> cacheResult) {
        switch (requestCode) {
            case 5168:
                CommListBean commListBean = (CommListBean) cacheResult.getData();
                CommListBean.DataBean dataBean = commListBean.data;
                if (dataBean != null) {
                    // The total is pushed to the host before the empty check, so it updates even
                    // when this page has no rows, but only when the host is a ProfitActivity.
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
                    // For an empty load-more reply, the shown rows and load state stay as they
                    // were.
                    return;
                }
                mLoadService.showSuccess();
                // Page count from the total row count; multiplying by 1.0 keeps the division in
                // floating point so ceil rounds up. For example, count 25 with pageSize 10 gives
                // ceil(2.5) = 3, where integer division would give 2.
                int size = (int) Math.ceil(dataBean.count * 1.0 / pageSize);
                // 加载更多
                if (loadType == 3) {
                    // A page past the last adds nothing. With size 3, page 3 is appended and also
                    // marks no more data, while page 4 only marks no more data.
                    if (pageNo <= size) {
                        mAdapter.addData(dataBean.lists);
                    }
                    if (pageNo >= size) {
                        refreshLayout.setNoMoreData(true);
                    }
                } else {
                    // 刷新或者首次加载
                    mAdapter.setNewInstance(dataBean.lists);
                    // A first load ends paging when everything fits on one page, e.g. count 8 with
                    // pageSize 10 gives size 1 and pageNo 1.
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
