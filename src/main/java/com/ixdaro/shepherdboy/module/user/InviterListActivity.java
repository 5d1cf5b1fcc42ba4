/*
 * Shows the user's invited friends as a paged list, plus a header with the user's own inviter.
 * After the BaseListActivity setup, one request fetches the inviter's details, and its reply
 * writes the nickname into tv_username. Page requests go through requestList, and onLoadSuccess
 * handles each page the same way the withdrawal list does. Empty pages, type 3 loads that append,
 * and other loads that replace the list are each treated alike.
 */
package com.ixdaro.shepherdboy.module.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.frame.loadsir.callback.EmptyJsonCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.widget.DefaultTitleBar;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.BaseListActivity;
import com.ixdaro.shepherdboy.module.main.adapter.InviterAdapter;
import com.ixdaro.shepherdboy.module.main.bean.InviteUserListBean;
import com.ixdaro.shepherdboy.module.user.bean.CommBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zchu.rxcache.data.CacheResult;

public class InviterListActivity extends BaseListActivity {


    private ImageView iv_user_avatar;//用户头像
    private TextView tv_username;//手机号
    private TextView tv_invite_time;//邀请时间


    /**
     * Request code for the inviter lookup; onLoadSuccess matches on it to tell that reply apart
     * from list pages.
     */
    private static final int REQUEST_MY_INVITER_INFO = 1;  // 我的邀请人


    public static void start(Context context) {
        Intent intent = new Intent(context, InviterListActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_inviter_list;
    }


    @Override
    protected void initCommonTitleBar(View titleBar) {
        super.initCommonTitleBar(titleBar);
        if (titleBar instanceof DefaultTitleBar) {
            DefaultTitleBar tb = (DefaultTitleBar) titleBar;
            tb.setTitleText("我的好友");


        }
    }


    @Override
    protected void initView() {
        // Assigns the inherited list views from this screen's layout.
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        // Only tv_username is looked up, so it is the one header view that onLoadSuccess fills.
        tv_username = findViewById(R.id.tv_username);


    }

    @Override
    protected void initEventAndData() {
        // This class never assigns mNetClient; the field comes from BaseListActivity, so the
        // request is made only after the base setup has run.
        super.initEventAndData();

        // Uses request code REQUEST_MY_INVITER_INFO and load type 1. The reply is handled in the
        // matching case of onLoadSuccess.
        mNetClient.requestMyInviterInfo(REQUEST_MY_INVITER_INFO, 1, "1");

    }


    @Override
    protected void processClick(View v) {
        switch (v.getId()) {

            default:
                break;

        }
    }


    @Override
    protected BaseQuickAdapter getAdapter() {
        return new InviterAdapter();
    }

    @Override
    protected void doItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the tapped row's user bean by its adapter position.
        InviteUserListBean.UserBean bean = (InviteUserListBean.UserBean) mAdapter.getData().get(position);
    }

    @Override
    protected void requestList(int request_code, int load_type, int page_no, int page_size) {
        // Forwards the paging arguments unchanged; pages come back through onLoadSuccess.
        mNetClient.requestInviteUserList(request_code, load_type, page_no, page_size);
    }

    @Override
    public void onLoadSuccess(int requestCode, int loadType, CacheResult<NetResult> cacheResult) {
        switch (requestCode) {

            // Inviter reply: the nickname from the CommBean data is written into the header.
            case REQUEST_MY_INVITER_INFO:

                CommBean inviterBean = (CommBean) cacheResult.getData();
                CommBean.DataBean data = inviterBean.data;

                System.out.println("================inviterBean.userNickName==============>>>" + data.userNickName);
                tv_username.setText(data.userNickName);

                break;
            // Friend-list page, cast to InviteUserListBean.
            case 5168:

                InviteUserListBean inviteUserListBean = (InviteUserListBean) cacheResult.getData();
                InviteUserListBean.DataBean dataBean = inviteUserListBean.data;
                // An empty page clears the list and shows the empty view unless the load type is
                // 3. A type 3 load returns early and keeps the rows already shown.
                if (dataBean == null || dataBean.lists == null || dataBean.lists.size() == 0) {
                    if (loadType != 3) {
                        mAdapter.setNewInstance(null);
                        mLoadService.showCallback(EmptyJsonCallback.class);
                    }
                    return;
                }
                mLoadService.showSuccess();
                // Rounds up: count 21 with pageSize 10 gives 3 pages.
                int pageCount = (int) Math.ceil(dataBean.count * 1.0 / pageSize);
                // Type 3 appends the page while pageNo is within the page count; other load types
                // replace the list. In both cases the footer stops loading once pageNo reaches the
                // last page.
                if (loadType == 3) {
                    if (pageNo <= pageCount) {
                        mAdapter.addData(dataBean.lists);
                    }
                    if (pageNo >= pageCount) {
                        refreshLayout.setNoMoreData(true);
                    }
                } else {
                    mAdapter.setNewInstance(dataBean.lists);
                    if (pageNo >= pageCount) {
                        refreshLayout.setNoMoreData(true);
                    }
                }

                break;
            default:
                break;

        }
    }


}
