package com.ixdaro.shepherdboy.base;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdaro.baselibrary.base.BaseFragment;
import com.ixdaro.baselibrary.frame.loadsir.callback.ErrorCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.LoadingCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.TimeoutCallback;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * A paged list page, the fragment counterpart of BaseListActivity. The subclass finds refreshLayout
 * and recyclerView in initView(View), gives the adapter and the page request, and fills the list in
 * onLoadSuccess for request code 5168 (loadType 3 = load more appends, any other replaces). Lazy tabs
 * override initEventAndData empty and call super.initEventAndData() from onLazyAfterView. This class
 * wires the adapter, the LoadSir state pages over refreshLayout, pull-refresh / load-more and the
 * failure handling.
 */
public abstract class BaseListFragment extends BaseFragment implements NetCallback {

    /** Request code of the list request. */
    private static final int REQUEST_LIST = 5168;
    /** loadType values: first load, pull-refresh, load more, reload from a LoadSir error page. */
    private static final int LOAD_TYPE_FIRST = 1;
    private static final int LOAD_TYPE_REFRESH = 2;
    private static final int LOAD_TYPE_LOAD_MORE = 3;
    private static final int LOAD_TYPE_RELOAD = 5;

    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected BaseQuickAdapter mAdapter;
    protected LoadService mLoadService;
    protected NetClient mNetClient;
    protected int pageNo = 1;
    protected int pageSize = 10;

    @Override
    protected void initEventAndData() {
        mNetClient = new NetClient(mActivity, this);
        mLoadService = LoadSir.getDefault().register(refreshLayout, v -> {
            mLoadService.showCallback(LoadingCallback.class);
            pageNo = 1;
            requestList(REQUEST_LIST, LOAD_TYPE_RELOAD, pageNo, pageSize);
        });
        mLoadService.showCallback(LoadingCallback.class);

        mAdapter = getAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> doItemClick(adapter, view, position));
        int[] childClickViewIds = getChildClickViewIds();
        if (childClickViewIds != null) {
            mAdapter.addChildClickViewIds(childClickViewIds);
            mAdapter.setOnItemChildClickListener((adapter, view, position) -> doItemChildClick(adapter, view, position));
        }

        refreshLayout.setEnableRefresh(enableRefresh());
        refreshLayout.setOnRefreshListener(layout -> {
            pageNo = 1;
            requestList(REQUEST_LIST, LOAD_TYPE_REFRESH, pageNo, pageSize);
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            pageNo++;
            requestList(REQUEST_LIST, LOAD_TYPE_LOAD_MORE, pageNo, pageSize);
        });

        pageNo = 1;
        requestList(REQUEST_LIST, LOAD_TYPE_FIRST, pageNo, pageSize);
    }

    protected abstract BaseQuickAdapter getAdapter();

    /** Sends the page request; the reply comes back as requestCode with this loadType. */
    protected abstract void requestList(int requestCode, int loadType, int pageNo, int pageSize);

    protected void doItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    protected void doItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /** Ids of row views whose clicks go to doItemChildClick; null for none. */
    protected int[] getChildClickViewIds() {
        return null;
    }

    protected boolean enableRefresh() {
        return true;
    }

    @Override
    public void onLoadStart(int requestCode, int loadType) {
        if (requestCode == REQUEST_LIST && loadType != LOAD_TYPE_LOAD_MORE) {
            // A list loaded from page 1 may have more pages again.
            refreshLayout.setNoMoreData(false);
        }
    }

    @Override
    public void onLoadComplete(int requestCode, int loadType) {
        if (requestCode == REQUEST_LIST) {
            // null keeps the no-more-data state onLoadSuccess may have set.
            refreshLayout.finishRefresh(0, true, null);
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onNetworkFail(int requestCode, int loadType) {
        // NetClient sends nothing offline, so no onLoadComplete follows.
        onListFail(requestCode, loadType, TimeoutCallback.class);
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onLoadFail(int requestCode, int loadType, ApiException e) {
        onListFail(requestCode, loadType, ErrorCallback.class);
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int requestCode, int loadType, ApiException e) {
        onListFail(requestCode, loadType, ErrorCallback.class);
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestCode, int loadType, ApiException e) {
        onListFail(requestCode, loadType, TimeoutCallback.class);
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }

    @Override
    public void onConnectFail(int requestCode, int loadType, ApiException e) {
        onListFail(requestCode, loadType, TimeoutCallback.class);
        ToastUtils.show(mActivity, e.msg);
    }

    /** A failed list request: the state page if nothing is shown yet, and the page number back. */
    private void onListFail(int requestCode, int loadType, Class<? extends Callback> page) {
        if (requestCode != REQUEST_LIST) {
            return;
        }
        if (hasNoShowData(loadType)) {
            mLoadService.showCallback(page);
        }
        if (loadType == LOAD_TYPE_LOAD_MORE) {
            pageNo--;
            refreshLayout.finishLoadMore(false);
        } else {
            refreshLayout.finishRefresh(false);
        }
    }
}
