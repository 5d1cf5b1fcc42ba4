/*
 * Lists logistics messages in pages through BaseListActivity. Unlike the other message pages,
 * setup only restyles the empty view and sends no mark-read request. Rows respond to a tap on
 * their detail container rather than on the whole row, opening the order detail page for that
 * row's order_id. requestList fetches pages, and onLoadSuccess replaces or appends rows depending
 * on type.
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
import com.ixdaro.shepherdboy.module.order.orderdetail.OrderDetailActivity;
import com.ixdaro.shepherdboy.module.user.message.adapter.LogisticsMessageAdapter;
import com.ixdaro.shepherdboy.module.user.message.bean.LogisticsMsgListBean;
import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kingja.loadsir.core.Transport;
import com.zchu.rxcache.data.CacheResult;

/**
 * 物流消息列表页
 */
public class LogisticsMessageActivity extends BaseListActivity {


    /**
     * Starts this page from any Context with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LogisticsMessageActivity.class));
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
        // The inherited list fields are bound from this page's layout, which must contain both
        // ids.
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics_message;
    }

    @Override
    protected void initEventAndData() {
        super.initEventAndData();
        //定制LoadService
        mLoadService.setCallBack(EmptyJsonCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                // The empty state shows the message-empty Lottie animation and the no-messages
                // text.
                LottieAnimationView iv_bl_loadsir_empty_json = view.findViewById(R.id.iv_bl_loadsir_empty_json);
                TextView tv_bl_loadsir_empty_json = view.findViewById(R.id.tv_bl_loadsir_empty_json);
                iv_bl_loadsir_empty_json.setAnimation("data_empty_message.json");
                tv_bl_loadsir_empty_json.setText("暂无消息");
            }
        });

    }


    @Override
    protected BaseQuickAdapter getAdapter() {
        return new LogisticsMessageAdapter();
    }

    @Override
    protected int[] getChildClickViewIds() {
        // Declares rl_container_look_detail as the child view whose clicks reach doItemChildClick.
        return new int[]{R.id.rl_container_look_detail};
    }

    @Override
    protected void doItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter data at the clicked position gives the order_id handed to
        // OrderDetailActivity.start.
        LogisticsMsgListBean.LogisticsMsgBean logisticsMsgBean = (LogisticsMsgListBean.LogisticsMsgBean) mAdapter.getData().get(position);
        OrderDetailActivity.start(mActivity, logisticsMsgBean.order_id);
    }

    @Override
    protected void requestList(int what, int type, int pageNo, int pageSize) {
             // Paging arguments go to mNetClient unchanged.
             mNetClient.requestLogisticsMsgList(what, type, pageNo, pageSize);
    }

    @Override
    public void onLoadSuccess(int what, int type, CacheResult<NetResult> t) {
        if (what == 5168){
            LogisticsMsgListBean bean = (LogisticsMsgListBean) t.getData();
            LogisticsMsgListBean.DataBean data = bean.data;
            // Empty or absent list: with type 3 the shown rows remain; otherwise rows are cleared
            // and the empty view appears.
            if (data == null || data.lists == null ||
                    data.lists.size() == 0) {
                if (type != 3){
                    mAdapter.setNewInstance(null);
                    mLoadService.showCallback(EmptyJsonCallback.class);
                }
                return;
            }
            mLoadService.showSuccess();
            // Real division, then ceiling: count 9 with pageSize 10 gives 0.9, so totalPage is 1
            // and page 1 is also the last.
            int totalPage = (int) Math.ceil(data.count * 1.0 / pageSize);

            if (type == 3) {
                // With type 3, only pages up to totalPage are appended.
                if (pageNo <= totalPage) {
                    mAdapter.addData(data.lists);
                }
                if (pageNo >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                // Other types replace the rows, and no-more-data is set when this page is the last
                // or beyond.
                mAdapter.setNewInstance(data.lists);
                if (pageNo >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                }
            }
        }
    }


}
