/*
 * Shows one user's direct-recommendation list, using the uid placed in the intent by start().
 * initEventAndData works in a fixed order: LoadSir wraps the RecyclerView and shows loading, the
 * uid is read, the adapter is attached, and then one NetClient request is sent with this activity
 * as its NetCallback. A successful response either fills the adapter or shows the empty page. Each
 * failure callback shows an error or timeout page only when hasNoShowData allows it, and always
 * shows a toast.
 */
package com.ixdaro.shepherdboy.module.member.recommend.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.loadsir.callback.EmptyJsonCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.ErrorCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.LoadingCallback;
import com.ixdaro.baselibrary.frame.loadsir.callback.TimeoutCallback;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.module.member.recommend.RecommendListAdapter;
import com.ixdaro.shepherdboy.module.member.recommend.bean.RecommendUserListBean;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.zchu.rxcache.data.CacheResult;

/**
 * @direction: 推荐用户的推荐列表界面。
 */
public class RecommendListActivity extends BaseActivity implements NetCallback {

    private RecyclerView recyclerView;
    private RecommendListAdapter mAdapter;
    private LoadService mLoadService;

    private NetClient mNetClient;
    /**
     * Request code passed to NetClient and checked in onLoadSuccess, so responses carrying any
     * other code are ignored there.
     */
    private static final int REQUEST_APPOINTED_USER_RECOMMEND_LIST = 1;  // 指定用户直推列表

    private String mUid;

    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, RecommendListActivity.class);
        intent.putExtra("key_intent_uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_list;
    }

    @Override
    protected void initCommonTitleBar(View titleBar) {
        super.initCommonTitleBar(titleBar);

        if (titleBar instanceof DefaultTitleBar) {
            DefaultTitleBar defaultTitleBar = ((DefaultTitleBar)titleBar);
            defaultTitleBar.setTitleText("我的推荐");
        }
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initEventAndData() {
        // registerLoadSir relies on recyclerView already being set by initView. It and
        // initRecyclerView must run before the request, because the callbacks use mLoadService and
        // mAdapter.
        registerLoadSir();
        getIntentData();
        initRecyclerView();
        mNetClient = new NetClient(mActivity, this);
        // mUid is passed exactly as read from the intent, which is null if the activity was
        // started without the extra.
        mNetClient.requestAppointedUserRecommendList(REQUEST_APPOINTED_USER_RECOMMEND_LIST, 1, mUid);
    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    public void onLoadStart(int requestCode, int loadType) {

    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> cacheResult) {
        if (requestCode == REQUEST_APPOINTED_USER_RECOMMEND_LIST) {
            // getData is cast without a check, so this request code must only ever carry a
            // RecommendUserListBean response.
            RecommendUserListBean listBean = (RecommendUserListBean) cacheResult.getData();
            RecommendUserListBean.DataBean dataBean = listBean.data;
            // A null data object, a null list and an empty list all count as empty. The adapter is
            // cleared before the empty page shows, so no rows from an earlier load remain.
            if (dataBean == null || dataBean.lists == null || dataBean.lists.size() == 0) {
                mAdapter.setNewInstance(null);
                mLoadService.showCallback(EmptyJsonCallback.class);
                return;
            }
            // showSuccess swaps the loading or earlier state page back to the list before the new
            // data is set.
            mLoadService.showSuccess();
            mAdapter.setNewInstance(dataBean.lists);
        }
    }

    @Override
    public void onLoadFail(int requestCode, int loadType, ApiException e) {
        // Business failure: the error page replaces the content only when hasNoShowData(loadType)
        // is true, and the server message is always toasted.
        if (hasNoShowData(loadType)) {
            mLoadService.showCallback(ErrorCallback.class);
        }
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int requestCode, int loadType, ApiException e) {
        // Server failure also uses the error page, but with a generic server-fail toast.
        if (hasNoShowData(loadType)) {
            mLoadService.showCallback(ErrorCallback.class);
        }
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestCode, int loadType, ApiException e) {
        // Unknown errors use the timeout page, and the toast shows the message, a colon and then
        // the error code.
        if (hasNoShowData(loadType)) {
            mLoadService.showCallback(TimeoutCallback.class);
        }
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }

    @Override
    public void onConnectFail(int requestCode, int type, ApiException e) {
        // Connection failures and network failures, below, also use the timeout page, each with
        // its own toast.
        if (hasNoShowData(type)) {
            mLoadService.showCallback(TimeoutCallback.class);
        }
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onNetworkFail(int requestCode, int type) {
        if (hasNoShowData(type)) {
            mLoadService.showCallback(TimeoutCallback.class);
        }
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onLoadComplete(int requestCode, int type) {

    }

    private void registerLoadSir() {
        // Registering on recyclerView lets LoadSir swap the list for the loading, empty, error or
        // timeout page.
        mLoadService = LoadSir.getDefault().register(recyclerView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                v.getId();
            }
        });
        // The loading page stays until one of the network callbacks replaces it.
        mLoadService.showCallback(LoadingCallback.class);
    }

    private void getIntentData() {
        // Read with the same key_intent_uid that start() writes.
        mUid = getIntent().getStringExtra("key_intent_uid");
    }

    private void initRecyclerView() {
        // 列表布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // 绑定适配器
        mAdapter = new RecommendListAdapter();
        recyclerView.setAdapter(mAdapter);
    }

}
