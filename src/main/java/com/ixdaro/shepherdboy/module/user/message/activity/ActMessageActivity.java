/*
 * Lists event messages page by page on top of BaseListActivity, with pull-to-refresh and appended
 * pages. Setup swaps in a custom empty view and sends one mark-read request for this category.
 * requestList fetches a page, and onLoadSuccess either replaces or extends the adapter's rows
 * depending on type. A tapped row is routed by its skip_type and skip_value through
 * MircoSkipUtils.skip.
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
import com.ixdaro.shepherdboy.module.user.message.adapter.ActMessageAdapter;
import com.ixdaro.shepherdboy.module.user.message.bean.ActMsgListBean;
import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kingja.loadsir.core.Transport;
import com.zchu.rxcache.data.CacheResult;

/**
 * 活动消息列表页
 */
public class ActMessageActivity extends BaseListActivity {
    //标记消息已读
    private static final int REQUEST_MARK_MSG_READ = 1;


    /**
     * Opens this page with a plain Intent that carries no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ActMessageActivity.class));
    }


    @Override
    protected void initCommonTitleBar(View inflate) {
        super.initCommonTitleBar(inflate);
        if (inflate instanceof DefaultTitleBar) {
            DefaultTitleBar titleBar = (DefaultTitleBar) inflate;
            titleBar.setTitleText("消息");
        }
    }

    protected void processClick(View view) {

    }

    @Override
    protected void initView() {
        // These fields belong to BaseListActivity, so the layout from getLayoutId must hold views
        // with both ids.
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_message;
    }

    @Override
    protected void initEventAndData() {
        // Base setup runs first. Then the empty view is customised and the mark-read request goes
        // out once; its reply is not handled by onLoadSuccess.
        super.initEventAndData();
        //定制LoadService
        mLoadService.setCallBack(EmptyJsonCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                LottieAnimationView iv_bl_loadsir_empty_json = view.findViewById(R.id.iv_bl_loadsir_empty_json);
                TextView tv_bl_loadsir_empty_json = view.findViewById(R.id.tv_bl_loadsir_empty_json);
                iv_bl_loadsir_empty_json.setAnimation("data_empty_message.json");
                tv_bl_loadsir_empty_json.setText("暂无消息");
            }
        });
//        标记消息已读
        mNetClient.requestMarkMsgRead(REQUEST_MARK_MSG_READ, 1, 1);
    }


    @Override
    protected BaseQuickAdapter getAdapter() {
        return new ActMessageAdapter();
    }

    @Override
    protected void doItemClick(BaseQuickAdapter adapter, View view, int position) {
        ActMsgListBean.ActMsgBean actMsgBean = (ActMsgListBean.ActMsgBean) mAdapter.getData().get(position);
        MircoSkipUtils.skip(mActivity, actMsgBean.skip_type, actMsgBean.skip_value);
    }

    @Override
    protected void requestList(int what, int type, int pageNo, int pageSize) {
        mNetClient.requestActMsgList(what, type, pageNo, pageSize);

    }

    @Override
    public void onLoadSuccess(int what, int type, CacheResult<NetResult> t) {
        // Only replies tagged 5168 are handled here.
        if (what == 5168){
            ActMsgListBean bean = (ActMsgListBean) t.getData();
            ActMsgListBean.DataBean data = bean.data;
            // No rows: unless type is 3, the list is cleared and the empty view shown. With type 3
            // the rows already shown stay.
            if (data == null || data.lists == null ||
                    data.lists.size() == 0) {
                if (type != 3){
                    mAdapter.setNewInstance(null);
                    mLoadService.showCallback(EmptyJsonCallback.class);
                }
                return;
            }
            mLoadService.showSuccess();
            // The 1.0 forces real division before rounding up: count 25 with pageSize 10 gives
            // 2.5, so 3 pages. Plain int division would give 2.
            int totalPage = (int) Math.ceil(data.count * 1.0 / pageSize);

            // Type 3 appends this page. A page past totalPage is dropped, and reaching the last
            // page sets no-more-data.
            if (type == 3) {
                if (pageNo <= totalPage) {
                    mAdapter.addData(data.lists);
                }
                if (pageNo >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                // Any other type replaces the rows with this page.
                mAdapter.setNewInstance(data.lists);
                if (pageNo >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                }
            }
        }
    }


}
