/*
 * Lists interaction messages in pages through BaseListActivity, sharing its refresh layout,
 * recycler view, adapter and paging values. On setup it restyles the empty view and sends a single
 * mark-read request for this category. requestList asks mNetClient for a page, and onLoadSuccess
 * puts the reply into the adapter: it replaces rows, or adds to them when type is 3. A tapped
 * row's skip_type and skip_value go to MircoSkipUtils.skip.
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
import com.ixdaro.shepherdboy.module.user.message.adapter.InteractMessageAdapter;
import com.ixdaro.shepherdboy.module.user.message.bean.InteractMsgListBean;
import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kingja.loadsir.core.Transport;
import com.zchu.rxcache.data.CacheResult;

/**
 * 互动消息列表页
 */
public class InteractMessageActivity extends BaseListActivity {

    //标记消息已读
   private static final int REQUEST_MARK_MSG_READ = 1;


    public static void start(Context context) {
        context.startActivity(new Intent(context, InteractMessageActivity.class));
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
        // Binds the inherited list views; both ids must exist in the layout from getLayoutId.
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interact_message;
    }

    @Override
    protected void initEventAndData() {
        // Base setup comes first, then the empty view is changed. The mark-read reply is not acted
        // on below.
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
        mNetClient.requestMarkMsgRead(REQUEST_MARK_MSG_READ, 1, 3);

    }


    @Override
    protected BaseQuickAdapter getAdapter() {
        return new InteractMessageAdapter();
    }

    @Override
    protected void doItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped position indexes mAdapter.getData(), and the item is cast to this page's
        // message bean.
        InteractMsgListBean.InteractMsgBean interactMsgBean = (InteractMsgListBean.InteractMsgBean) mAdapter.getData().get(position);
        MircoSkipUtils.skip(mActivity, interactMsgBean.skip_type, interactMsgBean.skip_value);
    }

    @Override
    protected void requestList(int what, int type, int pageNo, int pageSize) {
            mNetClient.requestInteractMsgList(what, type, pageNo, pageSize);
    }

    @Override
    public void onLoadSuccess(int what, int type, CacheResult<NetResult> t) {
        // Replies with any what other than 5168 are ignored.
        if (what == 5168){
            InteractMsgListBean bean = (InteractMsgListBean) t.getData();
            InteractMsgListBean.DataBean data = bean.data;
            // An empty page under type 3 keeps the current rows and returns. Under other types it
            // clears them and shows the empty view.
            if (data == null || data.lists == null ||
                    data.lists.size() == 0) {
                if (type != 3){
                    mAdapter.setNewInstance(null);
                    mLoadService.showCallback(EmptyJsonCallback.class);
                }
                return;
            }
            mLoadService.showSuccess();
            // Pages are count divided by pageSize, rounded up in floating point: count 20 and
            // pageSize 10 give exactly 2, while count 21 gives 3.
            int totalPage = (int) Math.ceil(data.count * 1.0 / pageSize);

            if (type == 3) {
                if (pageNo <= totalPage) {
                    mAdapter.addData(data.lists);
                }
                // Once pageNo reaches or passes totalPage, the layout is told there is no more
                // data.
                if (pageNo >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                }
            } else {
                // Any type but 3 replaces all rows with this page.
                mAdapter.setNewInstance(data.lists);
                if (pageNo >= totalPage) {
                    refreshLayout.setNoMoreData(true);
                }
            }
        }
    }


}
