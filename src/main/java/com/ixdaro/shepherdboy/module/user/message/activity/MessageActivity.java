/*
 * Runs the message centre: a header of four category tiles, three with red-dot badges, above a
 * conversation list that has pull-to-refresh but no load-more. Every onResume and every pull-down
 * requests the message summary through mNetClient, and onLoadSuccess turns each summary entry into
 * one badge's visibility. The title-bar action sends a mark-all-read request, and its success
 * hides all three badges. Replies return through the NetCallback methods, which tell requests
 * apart by REQUEST_MSG_LIST and REQUEST_MARK_MSG_READ, and tapping a tile opens the matching list
 * page.
 */
package com.ixdaro.shepherdboy.module.user.message.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseActivity;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.user.message.adapter.MessageAdapter;
import com.ixdaro.shepherdboy.module.user.message.bean.ConversationBean;
import com.ixdaro.shepherdboy.module.user.message.bean.MsgListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zchu.rxcache.data.CacheResult;

import java.util.List;

/**
 * 消息中心页
 */
public class MessageActivity extends BaseActivity implements NetCallback {

    private LinearLayout ll_container_logistics, ll_container_act, ll_container_system, ll_container_interact;
    /**
     * Badges for the event, system and interact tiles. The logistics tile has none, so no summary
     * entry changes it.
     */
    private TextView tv_act_badge, tv_system_badge, tv_interact_badge;

    //列表 adapter
    private MessageAdapter mAdapter;
    //列表
    private RecyclerView recyclerView;
    //刷新
    private SmartRefreshLayout refreshLayout;

    /**
     * Created in initEventAndData with this activity as the callback. onResume and the listeners
     * below need it to exist before they run.
     */
    private NetClient mNetClient;

    //加载消息列表
    private static final int REQUEST_MSG_LIST = 1;
    //标记消息已读
    private static final int REQUEST_MARK_MSG_READ = 2;


    public static void start(Context context){
        context.startActivity(new Intent(context, MessageActivity.class));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }



    @Override
    protected void initCommonTitleBar(View inflate) {
        super.initCommonTitleBar(inflate);
        if (inflate instanceof DefaultTitleBar) {
            DefaultTitleBar titleBar = (DefaultTitleBar) inflate;
            titleBar.setTitleText("消息");
            // The right-hand title text becomes the mark-all-read action, with its icon drawn left
            // of the text and 5 dp between them.
            TextView tv_rright = titleBar.getTvRright();
            tv_rright.setText("全部已读");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_msg_center_mark_all_read);
            tv_rright.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tv_rright.setCompoundDrawablePadding(SizeUtils.dp2px(5));
            tv_rright.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only sends the request. The badges are hidden when onLoadSuccess receives
                    // REQUEST_MARK_MSG_READ, not at click time.
                    mNetClient.requestMarkMsgRead(REQUEST_MARK_MSG_READ, 6, 0);
                }
            });
        }
    }

    @Override
    protected void initEventAndData() {
        // The refresh layout and recycler view must already be bound by initView, because these
        // init methods call into them. mNetClient is created after the listeners, which read it
        // only when they fire.
        initEvent();
        initSmartRefreshLayout();
        initRecyclerView();

        mNetClient = new NetClient(mActivity, this);
    }


    @Override
    protected void onResume() {
        super.onResume();
         // Reloads the summary each time the page comes to the front, so badges can reflect
         // messages marked read on the category pages. Type 1 here and 2 on pull-down go straight
         // to NetClient.
         mNetClient.requestMsgList(REQUEST_MSG_LIST,1);
    }


    @Override
    protected void initView(){
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
    }
    private void initEvent(){

    }
    /**
     * 初始化SmartRefreshLayout
     */
    private void initSmartRefreshLayout() {
        // The summary request takes no page number, so load-more is switched off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                 mNetClient.requestMsgList(REQUEST_MSG_LIST,2);
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        //初始化 adapter
        mAdapter = new MessageAdapter();
        // The header is added before the adapter is attached, so it sits above the conversation
        // rows.
        mAdapter.addHeaderView(getHeaderView());
        recyclerView.setAdapter(mAdapter);

        mAdapter.addChildClickViewIds(R.id.content,R.id.tv_delete);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ConversationBean bean = (ConversationBean) mAdapter.getData().get(position);

                if (view.getId() == R.id.content) {
                    if ("gzypykjyxgs".equals(bean.contactId)){
                    }
                }


            }
        });

    }


    private View getHeaderView(){
        View header = LayoutInflater.from(mActivity).inflate(R.layout.layout_message_header, null);
        // The header is inflated without a parent, so it gets explicit params: full width, 126 dp
        // tall, 5 dp above, and 10 dp on the sides and below.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(126));
        llp.topMargin = SizeUtils.dp2px(5);
        llp.leftMargin = SizeUtils.dp2px(10);
        llp.rightMargin = SizeUtils.dp2px(10);
        llp.bottomMargin = SizeUtils.dp2px(10);
        header.setLayoutParams(llp);

        ll_container_logistics = header.findViewById(R.id.ll_container_logistics);
        ll_container_act = header.findViewById(R.id.ll_container_act);
        ll_container_system = header.findViewById(R.id.ll_container_system);
        ll_container_interact = header.findViewById(R.id.ll_container_interact);
        tv_act_badge = header.findViewById(R.id.tv_act_badge);
        tv_system_badge = header.findViewById(R.id.tv_system_badge);
        tv_interact_badge = header.findViewById(R.id.tv_interact_badge);


        // The activity itself listens to all four tiles, and processClick decides what each opens.
        ll_container_logistics.setOnClickListener(this);
        ll_container_act.setOnClickListener(this);
        ll_container_system.setOnClickListener(this);
        ll_container_interact.setOnClickListener(this);

        return header;
    }




    @Override
    protected void processClick(View view) {
        // Each tile id opens its own list page; any other id is ignored.
        switch (view.getId()) {
            case R.id.ll_container_system:
                SystemMessageActivity.start(mActivity);
                break;
            case R.id.ll_container_logistics:
                LogisticsMessageActivity.start(mActivity);
                break;
            case R.id.ll_container_act:
                ActMessageActivity.start(mActivity);
                break;
            case R.id.ll_container_interact:
                InteractMessageActivity.start(mActivity);
                break;
        }
    }

    @Override
    public void onLoadStart(int what, int type) {

    }

    @Override
    public void onLoadSuccess(int what, int type, CacheResult<NetResult> t) {
        // Replies are told apart by the what code used when the request was sent.
        switch (what){
            case REQUEST_MSG_LIST:
                MsgListBean bean = (MsgListBean) t.getData();

                MsgListBean.DataBean data = bean.data;
                // An empty or missing summary hides all three badges.
                if (data == null || data.lists == null ||
                    data.lists.size() == 0) {
                    tv_act_badge.setVisibility(View.GONE);
                    tv_system_badge.setVisibility(View.GONE);
                    tv_interact_badge.setVisibility(View.GONE);
                    return;
                }

//                type：1 活动，2 系统，3 互动；notice 为 0 时不显示红点
                List<MsgListBean.MsgBean> lists = data.lists;
                // Each entry sets the badge matching its type: notice 0 hides it and any other
                // value shows it. A type absent from the list leaves its badge as it was, and if a
                // type appears twice the later entry decides.
                for (int i = 0; i < lists.size(); i++) {
                    MsgListBean.MsgBean msgBean = lists.get(i);
                    switch (msgBean.type){
                        case Constant.MsgType.ACT:
                            tv_act_badge.setVisibility(msgBean.notice == 0 ? View.GONE : View.VISIBLE);
                            break;
                        case Constant.MsgType.SYSTEM:
                            tv_system_badge.setVisibility(msgBean.notice == 0 ? View.GONE : View.VISIBLE);
                            break;
                        case Constant.MsgType.INTERACT:
                            tv_interact_badge.setVisibility(msgBean.notice == 0 ? View.GONE : View.VISIBLE);
                            break;
                    }

                }
                break;
            case REQUEST_MARK_MSG_READ:
                // Mark-all-read succeeded, so every badge is hidden locally without reloading the
                // summary.
                tv_act_badge.setVisibility(View.GONE);
                tv_system_badge.setVisibility(View.GONE);
                tv_interact_badge.setVisibility(View.GONE);
                break;
            default:
        }

    }

    @Override
    public void onLoadFail(int what, int type, ApiException e) {
        ToastUtils.show(mActivity, e.msg);

    }

    @Override
    public void onLoadComplete(int what, int type) {
        switch (what){
            case REQUEST_MSG_LIST:
                // Ends the pull-down animation once the summary request finishes; the mark-read
                // request has no refresh to stop.
                refreshLayout.finishRefresh();
                break;
        }

    }



    @Override
    public void onConnectFail(int what, int type, ApiException e) {
        ToastUtils.show(mActivity, e.msg);

    }

    @Override
    public void onNetworkFail(int what, int type) {
        switch (what){
            case REQUEST_MSG_LIST:
                // A network failure of the summary request also stops the refresh animation before
                // the network-failure toast.
                refreshLayout.finishRefresh();
                break;
        }
        ToastUtils.showNetFail(mActivity);

    }

    @Override
    public void onServerFail(int what, int type, ApiException e) {
        // Server failures get a generic toast; the exception's details are not shown.
        ToastUtils.showServerFail(mActivity);

    }

    @Override
    public void onUnknownError(int what, int type, ApiException e) {
        // Unknown errors show the code and message joined by a full-width colon.
        ToastUtils.show(mActivity, e.code+"："+e.msg);

    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
