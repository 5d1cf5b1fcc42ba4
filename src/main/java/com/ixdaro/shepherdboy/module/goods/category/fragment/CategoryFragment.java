/*
 * Shows the category screen: a search entry, a vertical list of top-level categories, and a child
 * container holding a CategoryRightFragment for the chosen category. Setup requests the category
 * data once. A successful load marks the first item selected, fills the list and shows that item's
 * right pane. Tapping an item moves the selection, scrolls to the item and replaces the right pane
 * with a new fragment for it. The failure callbacks do nothing, so the list stays empty when
 * loading fails.
 */
package com.ixdaro.shepherdboy.module.goods.category.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseFragment;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.widget.CenterLayoutManager;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.goods.category.adapter.CategoryLevelOneAdapter;
import com.ixdaro.shepherdboy.module.goods.category.bean.CategoryBean;
import com.ixdaro.shepherdboy.module.goods.search.SearchActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.zchu.rxcache.data.CacheResult;

import java.util.List;

public class CategoryFragment extends BaseFragment implements NetCallback {

    /**
     * Request id passed to NetClient and checked in onLoadSuccess to recognise the category
     * response.
     */
    private static final int REQUEST_CATEGORY_DATA = 1;
    private NetClient mNetClient;

    private CategoryLevelOneAdapter mAdapter;
    private CenterLayoutManager mCenterLayoutManager;

    private TextView tv_search_entry;
    private RecyclerView recyclerView;

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarEnable(false)
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    protected void initView(View view) {
        tv_search_entry = view.findViewById(R.id.tv_search_entry);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    @Override
    protected void initEventAndData() {
        // Listeners and the adapter are set up before the request is sent, so mAdapter already
        // exists when onLoadSuccess fills it.
        initEvent();
        initRecyclerView();

        mNetClient = new NetClient(mActivity, this);
        mNetClient.requestCategoryData(
                REQUEST_CATEGORY_DATA, 1);
    }

    private void initRecyclerView() {
        mCenterLayoutManager = new CenterLayoutManager(mActivity);
        recyclerView.setLayoutManager(mCenterLayoutManager);
        mAdapter = new CategoryLevelOneAdapter();
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every flag is cleared first so that only the tapped item ends up selected; the
                // full data-set refresh then redraws every row.
                List<CategoryBean.CategoryItemBean> categoryItemBeans = mAdapter.getData();
                for (int i = 0; i < categoryItemBeans.size(); i++) {
                    categoryItemBeans.get(i).selected = false;
                }

                CategoryBean.CategoryItemBean categoryItemBean = categoryItemBeans.get(position);
                if (!categoryItemBean.selected) {
                    categoryItemBean.selected = true;
                }
                mAdapter.notifyDataSetChanged();
                // Smooth-scrolls the list to the tapped position through the custom layout
                // manager.
                mCenterLayoutManager.smoothScrollToPosition(
                        recyclerView, new RecyclerView.State(), position);

                // A new right pane is built on every tap, including a repeat tap on the item that
                // is already selected.
                switchFragment(categoryItemBean, position);
            }
        });
    }

    private void switchFragment(CategoryBean.CategoryItemBean categoryItemBean, int position) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever pane is in the container, so only one CategoryRightFragment
        // lives there at a time. commitAllowingStateLoss lets the swap run even after state is
        // saved, but the change can be lost if that state is later restored.
        transaction.replace(R.id.fl_fragment_container,
                CategoryRightFragment.newInstance(categoryItemBean, position));
        transaction.commitAllowingStateLoss();
    }

    private void initEvent() {
        // The fragment itself is the click listener; processClick below picks out this view by id.
        tv_search_entry.setOnClickListener(this);
    }

    @Override
    protected void processClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_search_entry) {
            SearchActivity.start(mActivity);
        }
    }

    @Override
    public void onLoadStart(int requestType, int loadType) {

    }

    @Override
    public void onLoadSuccess(int requestType, int loadType, CacheResult<NetResult> response) {
        if (requestType == REQUEST_CATEGORY_DATA) {
            // The cast relies on NetClient delivering a CategoryBean for this request id.
            CategoryBean categoryBean = (CategoryBean) response.getData();
            CategoryBean.DataBean data = categoryBean.data;
            // A missing or empty list returns early, which leaves the list empty and no right pane
            // shown.
            if (data == null || data.category == null || data.category.size() == 0) {
                return;
            }
            // The first category starts selected and its pane is shown, which matches the state a
            // tap on row 0 produces.
            data.category.get(0).selected = true;
            mAdapter.setNewInstance(data.category);
            switchFragment(data.category.get(0), 0);
        }
    }

    @Override
    public void onNetworkFail(int requestType, int loadType) {

    }

    @Override
    public void onConnectFail(int requestType, int loadType, ApiException e) {

    }

    @Override
    public void onServerFail(int requestType, int loadType, ApiException e) {

    }

    @Override
    public void onLoadFail(int requestType, int loadType, ApiException e) {

    }

    @Override
    public void onUnknownError(int requestType, int loadType, ApiException e) {

    }

    @Override
    public void onLoadComplete(int requestType, int loadType) {

    }
}
