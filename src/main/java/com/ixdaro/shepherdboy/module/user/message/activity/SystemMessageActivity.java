/*
 * Shows the paged list of system messages. The base list activity calls requestList with paging
 * arguments, and onLoadSuccess fills or extends the SystemMessageAdapter. It also tells the
 * refresh layout when no pages remain. On setup it restyles the empty-state view and sends a
 * mark-read request, and tapping a row navigates by that row's skip type and value.
 */
package com.ixdaro.shepherdboy.module.user.message.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixdaro.baselibrary.frame.loadsir.callback.EmptyJsonCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.BaseListActivity;
import com.ixdaro.shepherdboy.module.mirco.MircoSkipUtils;
import com.ixdaro.shepherdboy.module.user.message.adapter.SystemMessageAdapter;
import com.ixdaro.shepherdboy.module.user.message.bean.SystemMsgListBean;
import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kingja.loadsir.core.Transport;
import com.zchu.rxcache.data.CacheResult;

public class SystemMessageActivity extends BaseListActivity {

    /**
     * Request code for the mark-read call sent on setup; onLoadSuccess acts only on code 5168, so
     * a reply under this code changes nothing there.
     */
    private static final int REQUEST_MARK_MSG_READ = 1;

    public static void start(Context context) {
        Intent intent = new Intent(context, SystemMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initCommonTitleBar(View titleBar) {
        super.initCommonTitleBar(titleBar);
        if (titleBar instanceof DefaultTitleBar) {
            ((DefaultTitleBar) titleBar).setTitleText("消息");
        }
    }

    @Override
    protected void initView() {
        // Fills the refresh layout and list fields inherited from the base list activity, so both
        // ids must exist in activity_system_message.
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        // Restyles the shared empty-json placeholder for this screen: the Lottie animation asset
        // and the text shown when the list comes back empty.
        mLoadService.setCallBack(EmptyJsonCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                LottieAnimationView ImageView = view.findViewById(R.id.iv_bl_loadsir_empty_json);
                TextView textView = view.findViewById(R.id.tv_bl_loadsir_empty_json);
                ImageView.setAnimation("data_empty_message.json");
                textView.setText("暂无消息");
            }
        });
        // The arguments 1 and 2 go to the network client unchanged.
        mNetClient.requestMarkMsgRead(REQUEST_MARK_MSG_READ, 1, 2);
    }

    @Override
    protected void processClick(View view) {

    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new SystemMessageAdapter();
    }

    @Override
    protected void doItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the row from the adapter's own data, so position must index that list; the bean's
        // skip type and value decide where MircoSkipUtils goes.
        SystemMsgListBean.SystemMsgBean systemMsgBean = (SystemMsgListBean.SystemMsgBean) mAdapter.getData().get(position);
        MircoSkipUtils.skip(mActivity, systemMsgBean.skip_type, systemMsgBean.skip_value);
    }

    @Override
    protected void requestList(int requestCode, int loadType, int pageNo, int pageSize) {
        // Forwards the paging arguments unchanged to the network client.
        mNetClient.requestSystemMsgList(requestCode, loadType, pageNo, pageSize);
    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> cacheResult) {
        if (requestCode == 5168) {
            SystemMsgListBean systemMsgListBean = (SystemMsgListBean) cacheResult.getData();
            SystemMsgListBean.DataBean dataBean = systemMsgListBean.data;
            // Empty reply: on a first load or refresh the rows are cleared and the empty view is
            // shown; on load more (type 3) nothing changes, so the rows already shown stay and the
            // no-more flag is left as it was.
            if (dataBean == null || dataBean.lists == null || dataBean.lists.size() == 0) {
                if (loadType != 3) {
                    mAdapter.setNewInstance(null);
                    mLoadService.showCallback(EmptyJsonCallback.class);
                }
            } else {
                mLoadService.showSuccess();
                // Page count comes from the total: count 45 with pageSize 20 gives ceil(2.25) = 3
                // pages. pageNo and pageSize here are inherited fields, not arguments of this
                // method.
                int pageCount = (int) Math.ceil(dataBean.count * 1.0 / pageSize);
                if (loadType == 3) { // 如果是列表加载更多
                    // A page past the last one (pageNo 4 of 3) is not appended, but it still marks
                    // the list as finished.
                    if (pageNo <= pageCount) {
                        mAdapter.addData(dataBean.lists);
                    }
                    if (pageNo >= pageCount) { //如果是最后一页
                        refreshLayout.setNoMoreData(true);
                    }
                } else {
                    // Refresh replaces every row; with pageNo 1 and a single page, load more is
                    // stopped at once.
                    mAdapter.setNewInstance(dataBean.lists);
                    if (pageNo >= pageCount) { //如果是最后一页
                        refreshLayout.setNoMoreData(true);
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_message;
    }

}
