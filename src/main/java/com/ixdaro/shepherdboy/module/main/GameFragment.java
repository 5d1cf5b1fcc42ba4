/*
 * Builds the earning tab: a pull-to-refresh list whose header holds a member-rights card and two
 * task cards, with a title bar that fades in and a header that slides up as the list scrolls.
 * initEventAndData wires the views, then refreshUI either builds a logged-out header or asks
 * NetClient for user info. Every network result returns to onLoadSuccess keyed by request code,
 * which chains user info, today's tasks, task completion and per-ad requests in that order.
 * EventBus login, logout, reward-video and share events re-enter the same flow, and the header
 * container, both task holders and the ad list are state that later callbacks change.
 */
package com.ixdaro.shepherdboy.module.main;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdaro.baselibrary.base.BaseFragment;
import com.ixdaro.baselibrary.frame.imageloader.ImageLoaderManager;
import com.ixdaro.baselibrary.frame.net.exception.ApiException;
import com.ixdaro.baselibrary.frame.net.request.NetCallback;
import com.ixdaro.baselibrary.frame.net.request.NetResult;
import com.ixdaro.baselibrary.utils.SPUtils;
import com.ixdaro.baselibrary.utils.SizeUtils;
import com.ixdaro.baselibrary.utils.ToastUtils;
import com.ixdaro.shepherdboy.R;
import com.ixdaro.shepherdboy.base.WebViewActivity;
import com.ixdaro.shepherdboy.domain.event.TypeEvent;
import com.ixdaro.shepherdboy.frame.net.NetClient;
import com.ixdaro.shepherdboy.global.Constant;
import com.ixdaro.shepherdboy.module.goods.goodsdetail.adapter.GuessYouLikeAdapter;
import com.ixdaro.shepherdboy.module.main.bean.TaskAdInfoModel;
import com.ixdaro.shepherdboy.module.main.bean.TaskAdListModel;
import com.ixdaro.shepherdboy.module.main.bean.TodayTaskListModel;
import com.ixdaro.shepherdboy.module.main.holder.MemberRightHolder;
import com.ixdaro.shepherdboy.module.main.holder.VSpecialTaskHolder;
import com.ixdaro.shepherdboy.module.main.holder.VTaskHolder;
import com.ixdaro.shepherdboy.module.member.QRCodeActivity;
import com.ixdaro.shepherdboy.module.user.UserInfoManager;
import com.ixdaro.shepherdboy.module.user.bean.UserBean;
import com.ixdaro.shepherdboy.module.user.login.activity.LoginActivity;
import com.ixdaro.shepherdboy.widget.dialog.ShareDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zchu.rxcache.data.CacheResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 赚钱
 */

public class GameFragment extends BaseFragment implements NetCallback, View.OnClickListener {

    /**
     * Request key for the user-info call; onLoadSuccess uses it to pick the branch that builds the
     * logged-in header cards.
     */
    private static final int REQUEST_USER_INFO = 111;
    private FrameLayout fl_user_role;
    private TextView tv_user_role;
    private ImageView iv_user_role;
    private int mUserRole;
    private boolean isDarkFont;
    private FrameLayout fl_right_member;
    private TextView tv_username_title;
    private LinearLayout ll_container_header;
    private ImageView iv_header_bg;
    /**
     * Today's-task card; a new instance is built on each header rebuild, so later responses fill
     * whichever card was created most recently.
     */
    private VTaskHolder mNormalTaskHolder;
    private LinearLayout ll_container_title_bar;
    private ImageView iv_user_avatar;
    private RelativeLayout rl_container_member_info;
    private TextView tv_static_not_login;
    private TextView tv_username;
    private ImageView iv_member_qrcode;
    private TextView tv_signin_entry;
    private View view_status_bar_bg;

    public static GameFragment newInstance() {
        return new GameFragment();
    }

    @Override
    public void initImmersionBar() {
        // Status-bar spacing is handled through view_status_bar_bg, the same view initView
        // registers with ImmersionBar.
        ImmersionBar.with(this)
                .keyboardEnable(true)//解决软键盘与底部输入框冲突问题
                .barColor(R.color.pink)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor("#393939")
                .navigationBarEnable(true)//是否可以修改导航栏颜色，默认为true
                .statusBarView(view_status_bar_bg)//解决状态栏和布局重叠问题，任选其一
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game;
    }


    /**
     * Binds every view by id; refreshLayout and recyclerView must be set here because
     * initEventAndData configures both right afterwards.
     */
    @Override
    protected void initView(View view) {
        iv_header_bg = view.findViewById(R.id.iv_header_bg);
        ll_container_title_bar = view.findViewById(R.id.ll_container_title_bar);
        rl_container_member_info = view.findViewById(R.id.rl_container_member_info);
        tv_static_not_login = view.findViewById(R.id.tv_static_not_login);
        iv_user_avatar = view.findViewById(R.id.iv_user_avatar);
        tv_username = view.findViewById(R.id.tv_username);
        fl_user_role = view.findViewById(R.id.fl_user_role);
        tv_user_role = view.findViewById(R.id.tv_user_role);
        iv_user_role = view.findViewById(R.id.iv_user_role);
        fl_right_member = view.findViewById(R.id.fl_right_member);
        iv_member_qrcode = view.findViewById(R.id.iv_member_qrcode);
        tv_signin_entry = view.findViewById(R.id.tv_signin_entry);
        view_status_bar_bg = view.findViewById(R.id.view_status_bar_bg);
        // Registers the placeholder so ImmersionBar gives it the status bar height, keeping the
        // title bar below the system bar.
        ImmersionBar.setStatusBarView(mActivity, view_status_bar_bg);
        tv_username_title = view.findViewById(R.id.tv_username_title);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GuessYouLikeAdapter mAdapter;
    /**
     * Total vertical scroll in pixels, summed from each onScrolled dy; it drives the title fade,
     * header shift and avatar shrink and is not reset in this class.
     */
    private int mRvVerticalOffset;

    /**
     * Order matters: initRecyclerView sets ll_container_header through getHeaderView, and
     * mNetClient must exist, before refreshUI(1) clears that container and may send a request.
     */
    @Override
    protected void initEventAndData() {
        //订阅
        EventBus.getDefault().register(this);
        initEvent();
        initSmartRefreshLayout();
        initRecyclerView();
        // NetClient reports each request outcome back through this fragment's NetCallback methods
        // below.
        mNetClient = new NetClient(mActivity, this);
        // loadType 1 marks the first load, so the finishRefresh checks that look for 2 do nothing
        // for it.
        refreshUI(1);
    }

    /**
     * All four views send clicks to this fragment; processClick tells them apart by view id.
     */
    private void initEvent() {
        iv_user_avatar.setOnClickListener(this);
        tv_static_not_login.setOnClickListener(this);
        iv_member_qrcode.setOnClickListener(this);
        tv_signin_entry.setOnClickListener(this);
    }

    /**
     * Adds the member-rights card as the first header child; the 117dp top margin, converted to
     * pixels, places it below the header background.
     */
    private void initMemberRightHolder() {
        MemberRightHolder memberRightHolder = new MemberRightHolder(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = SizeUtils.dp2px(117);
        layoutParams.leftMargin = SizeUtils.dp2px(10);
        layoutParams.rightMargin = SizeUtils.dp2px(10);
        ll_container_header.addView(memberRightHolder.mHolderView, layoutParams);
    }

    /**
     * role is handed to VTaskHolder: the logged-in path passes "0" and the logged-out path passes
     * an empty string.
     */
    private void initNormalTaskHolder(String role) {
        mNormalTaskHolder = new VTaskHolder(mActivity, VTaskHolder.GOODS_TYPE_NORMAL, "今日任务", role);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = SizeUtils.dp2px(10);
        layoutParams.leftMargin = SizeUtils.dp2px(10);
        layoutParams.rightMargin = SizeUtils.dp2px(10);
        ll_container_header.addView(mNormalTaskHolder.mHolderView, layoutParams);
    }

    private VSpecialTaskHolder mSpecialGoodsHolder;

    /**
     * Built with empty title and role; its content arrives later from bindDataByUserRole and the
     * ad responses.
     */
    private void initSpecialTaskHolder() {
        mSpecialGoodsHolder = new VSpecialTaskHolder(mActivity, VSpecialTaskHolder.GOODS_TYPE_SPECIAL, "", "");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = SizeUtils.dp2px(10);
        layoutParams.leftMargin = SizeUtils.dp2px(10);
        layoutParams.rightMargin = SizeUtils.dp2px(10);
        ll_container_header.addView(mSpecialGoodsHolder.mHolderView, layoutParams);
    }

    /**
     * Load-more is turned off, so only a pull from the top triggers a reload, through
     * refreshUI(2).
     */
    private void initSmartRefreshLayout() {
        refreshLayout.setEnableRefresh(true);
        MaterialHeader header = new MaterialHeader(mActivity);
        header.setColorSchemeColors(Color.parseColor("#FF2B53"), Color.parseColor("#22148E"));
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // loadType 2 tells onLoadComplete and onNetworkFail to stop the spinner when the
                // request ends.
                refreshUI(2);
            }
        });
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * The header is attached before setAdapter, and building it assigns ll_container_header as a
     * side effect that refreshUI depends on.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new GuessYouLikeAdapter(mActivity);
        mAdapter.addHeaderView(getHeaderView());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                mRvVerticalOffset += dy;
                // Title fades in over the first 150px: at offset 75, alpha is 0.5, the title bar
                // is half opaque and both header background and member info are lifted 75px. Past
                // 150 alpha stays 1 while the margins keep following the offset.
                float alpha = 1.0f * mRvVerticalOffset / 150f;   //透明度
                if (alpha > 1) {
                    alpha = 1.0f;
                }
                // A negative offset gives a negative alpha and skips the update, so margins only
                // move for downward scroll totals.
                if (alpha >= 0 && alpha <= 1) {
                    ll_container_title_bar.setAlpha(alpha);
                    //导航背景上滑
                    RelativeLayout.LayoutParams headerBgParams =
                            (RelativeLayout.LayoutParams) iv_header_bg.getLayoutParams();
                    headerBgParams.topMargin = -mRvVerticalOffset;
                    iv_header_bg.setLayoutParams(headerBgParams);
                    RelativeLayout.LayoutParams memberInfoParams =
                            (RelativeLayout.LayoutParams) rl_container_member_info.getLayoutParams();
                    memberInfoParams.topMargin = -mRvVerticalOffset;
                    rl_container_member_info.setLayoutParams(memberInfoParams);

                }
                // Avatar progress runs over 200px and scale goes from 1.0 to 0.6; at offset 100
                // progress is 0.5, giving scale 0.8.
                float alphaAvatar = 1.0f * mRvVerticalOffset / 200f;   //头像缩放进度
                if (alphaAvatar > 1) {
                    alphaAvatar = 1.0f;
                }
                if (alphaAvatar >= 0 && alphaAvatar <= 1) {
                    iv_user_avatar.setScaleX(1.0f - 0.4f * alphaAvatar);
                    iv_user_avatar.setScaleY(1.0f - 0.4f * alphaAvatar);
                    //头像随滑动上移到状态栏下方
                    RelativeLayout.LayoutParams avatarParams =
                            (RelativeLayout.LayoutParams) iv_user_avatar.getLayoutParams();
                    int statusBarHeight = ImmersionBar.getStatusBarHeight(mActivity);
                    int avatarLayoutHeight = SizeUtils.dp2px(57);
                    int statusTop = statusBarHeight + SizeUtils.dp2px(9);
                    // Distance the avatar travels: from its 57dp resting top to 9dp below the
                    // status bar.
                    int dyTop = avatarLayoutHeight - statusTop;
                    // topMargin goes from 57dp at progress 0 to statusBarHeight plus 9dp at
                    // progress 1, because 57dp minus dyTop equals statusTop.
                    avatarParams.topMargin = (int) (-dyTop * alphaAvatar) + SizeUtils.dp2px(57);
                    iv_user_avatar.setLayoutParams(avatarParams);
                }
            }
        });
    }

    /**
     * Keeps a reference to the inner container so each refresh can rebuild the cards inside the
     * same adapter header.
     */
    private View getHeaderView() {
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.layout_list_mirco_header, null);
        ll_container_header = headerView.findViewById(R.id.ll_container_module);
        return headerView;
    }


    private static final int REQUEST_KEY_AD_1 = 1;
    private static final int REQUEST_KEY_AD_2 = 2;
    private static final int REQUEST_KEY_AD_3 = 3;
    private static final int REQUEST_KEY_AD_4 = 4;
    private static final int REQUEST_KEY_AD_5 = 5;
    private static final int REQUEST_KEY_AD_6 = 6;
    private static final int REQUEST_KEY_AD_7 = 7;
    private NetClient mNetClient;
    /**
     * Keys for the two chained task requests; onLoadSuccess switches on them to tell responses
     * apart.
     */
    private static final int REQUEST_TODAY_TASK = 2111;
    private static final int REQUEST_TODAY_TASK_COMPLETED = 3111;

    /**
     * Handles clicks from the views registered in initEvent, matched by id.
     */
    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_member_qrcode:
                QRCodeActivity.start(mActivity);
                break;
            case R.id.iv_user_avatar:
            // Avatar and the not-logged-in label both open login only when no user is logged in;
            // while logged in, tapping them does nothing.
            case R.id.tv_static_not_login:
                //未登录
                if (!UserInfoManager.getInstance(mActivity).isLogin()) {
                    LoginActivity.start(mActivity);
                }
                break;
            case R.id.tv_signin_entry:
                WebViewActivity.start(mActivity, "https://h5.appmaker.example/check");
                break;
        }
    }

    /**
     * isRefresh is passed on as the request loadType: 1 on first load, 2 on pull, 7 on login or
     * logout events; only 2 leads to finishRefresh.
     */
    private void refreshUI(int isRefresh) {
        // Clearing first makes each call rebuild the header cards rather than stacking copies next
        // to old ones.
        ll_container_header.removeAllViews();
        initMemberRightHolder();
        if (UserInfoManager.getInstance(mActivity).isLogin()) {
            tv_static_not_login.setVisibility(View.GONE);
            rl_container_member_info.setVisibility(View.VISIBLE);
            // The task cards for this path are added later in onLoadSuccess, once user info
            // arrives.
            mNetClient.requestUserInfo(REQUEST_USER_INFO, isRefresh);
        } else {
            tv_static_not_login.setVisibility(View.VISIBLE);
            iv_user_avatar.setImageResource(R.drawable.icon_mine_default_avatar);
            rl_container_member_info.setVisibility(View.GONE);
            // This second clear also removes the member-rights card just added, so the logged-out
            // header holds only the two task cards.
            ll_container_header.removeAllViews();
            tv_username_title.setText("");
            initNotLoginHeaderView();
            // No request is sent when logged out, so a pull refresh has to be ended here directly.
            if (isRefresh == 2) {
                refreshLayout.finishRefresh();
            }
        }
    }

    /**
     * This and onLoadComplete are the only callbacks that call finishRefresh, and both only for
     * loadType 2.
     */
    @Override
    public void onNetworkFail(int requestKey, int loadType) {
        if (loadType == 2) {
            refreshLayout.finishRefresh();
        }
        ToastUtils.showNetFail(mActivity);
    }

    @Override
    public void onConnectFail(int requestKey, int loadType, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onLoadStart(int requestKey, int loadType) {

    }

    @Override
    public void onLoadFail(int requestKey, int loadType, ApiException e) {
        ToastUtils.show(mActivity, e.msg);
    }

    @Override
    public void onServerFail(int requestKey, int loadType, ApiException e) {
        ToastUtils.showServerFail(mActivity);
    }

    @Override
    public void onUnknownError(int requestKey, int loadType, ApiException e) {
        // Shows the error message and code joined by a colon.
        ToastUtils.show(mActivity, e.msg + ":" + e.code);
    }

    @Override
    public void onLoadComplete(int requestKey, int loadType) {
        if (loadType == 2) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * State shared across the chained callbacks: the task list from REQUEST_TODAY_TASK is later
     * merged with completion data, and baseAdData is patched by each ad response.
     */
    private TaskAdInfoModel.DataBean adInfo;
    private TaskAdListModel baseAdData;
    private List<TodayTaskListModel.DataBean.ListsBean> todayTaskList;
    private TodayTaskListModel.DataBean todayTaskListBean;

    /**
     * Dispatches on requestKey; each branch casts result.getData() to the model that request
     * returns.
     */
    @Override
    public void onLoadSuccess(int requestKey, int loadType, CacheResult<NetResult> result) {
        Gson gson = new Gson();
        switch (requestKey) {
            case REQUEST_USER_INFO:
                UserBean.DataBean pagesBean = ((UserBean) result.getData()).data;
                // A null user payload stops here, so no task cards are added and no task request
                // is sent.
                if (pagesBean == null) return;
                mUserRole = pagesBean.role;
                ImageLoaderManager.getInstance()
                        .loadCircleImage(mActivity, pagesBean.userAvatar, iv_user_avatar);
                tv_username.setText(pagesBean.userNickName);
                tv_username_title.setText(pagesBean.userNickName);
                tv_user_role.setText(pagesBean.role_name);
                iv_user_role.setImageResource(R.drawable.icon_member_role_fans);
                iv_member_qrcode.setVisibility(View.GONE);

                // The rights frame is shown only when is_member equals 1.
                fl_right_member.setVisibility(pagesBean.is_member == 1 ? View.VISIBLE : View.GONE);
                // Adds the normal and special task cards after the member-rights card.
                switchUIByUserRole(pagesBean);
                SPUtils.getInstance(mActivity).getLong(Constant.SP.KEY_TODAY_TASK_EXPIRE_TIME, 0L);
                // Starts the chain: today's tasks, then their completion state, then the ad list.
                mNetClient.requestTodayTask(REQUEST_TODAY_TASK, 1, "0");
                break;
            // One response per ad id requested in bindDataByUserRole; the entry with a matching id
            // takes the fetched image, remark, title and resource, and the special card is
            // refreshed after every response, so four requests mean four refreshes.
            case REQUEST_KEY_AD:
                adInfo = ((TaskAdInfoModel) result.getData()).getData();
                System.out.println("REQUEST_KEY_AD_1=============adInfo=======================>>>>>>" + gson.toJson(adInfo));
                for (int i = 0; i < baseAdData.getData().getLists().size(); i++) {
                    if (baseAdData.getData().getLists().get(i).getId() == adInfo.getId()) {
                        baseAdData.getData().getLists().get(i).setImg(adInfo.getImg());
                        baseAdData.getData().getLists().get(i).setRemark(adInfo.getRemark());
                        baseAdData.getData().getLists().get(i).setTitle(adInfo.getTitle());
                        baseAdData.getData().getLists().get(i).setResource(adInfo.getResource());
                    }
                }

                System.out.println("REQUEST_KEY_AD_1=============baseAdData=======================>>>>>>" + gson.toJson(baseAdData));
                mSpecialGoodsHolder.setDataAndRefreshHolderView(baseAdData.getData());
                mSpecialGoodsHolder.initNotify();
                break;
            case REQUEST_TODAY_TASK:
                todayTaskListBean = ((TodayTaskListModel) result.getData()).getData();
                todayTaskList = todayTaskListBean.getLists();
                // When tasks exist they are cached as JSON along with the first task's expire time
                // before completion is requested; an empty list while logged in skips straight to
                // the ad list.
                if (todayTaskList.size() > 0) {
                    //缓存
                    SPUtils.getInstance(mActivity).putString(Constant.SP.KEY_TODAY_TASK, gson.toJson(todayTaskListBean)).apply();
                    SPUtils.getInstance(mActivity).putLong(Constant.SP.KEY_TODAY_TASK_EXPIRE_TIME,
                            todayTaskList.get(0).getResource().getExpireTime()).apply();
                    mNetClient.requestTodayTaskCompleted(REQUEST_TODAY_TASK_COMPLETED, 1, "0");
                } else if (UserInfoManager.getInstance(mActivity).isLogin()) {
                    bindDataByUserRole();
                }
                break;
            case REQUEST_TODAY_TASK_COMPLETED:
                TodayTaskListModel.DataBean todayTaskCompletedBean = ((TodayTaskListModel) result.getData()).getData();
                // A completion response with no task list yet, for example after a reward-video
                // event, is dropped.
                if (todayTaskListBean == null) break;
                // Merges by position up to the shorter list: with 5 tasks and 3 completion entries
                // only the first three tasks get counts and flags.
                for (int i = 0; i < todayTaskCompletedBean.getLists().size() && i < todayTaskListBean.getLists().size(); i++) {
                    todayTaskListBean.getLists().get(i).setCompletionTimes(todayTaskCompletedBean.getLists().get(i).getCompletionTimes());
                    todayTaskListBean.getLists().get(i).setCompleted(todayTaskCompletedBean.getLists().get(i).isCompleted());
                }
                System.out.println("todayTaskList====================================>>>>>>");
                System.out.println(gson.toJson(todayTaskListBean));

                // The card is filled only after the merge, so it shows completion counts alongside
                // the tasks.
                mNormalTaskHolder.setDataAndRefreshHolderView(todayTaskListBean);
                mNormalTaskHolder.initNotify();
                if (UserInfoManager.getInstance(mActivity).isLogin()) {
                    bindDataByUserRole();
                }
                break;
            default:
        }
    }

    /**
     * Passes straight to initFansHeaderView, so every role gets the same header here.
     */
    private void switchUIByUserRole(UserBean.DataBean pagesBean) {
        initFansHeaderView(pagesBean);
    }

    private void initFansHeaderView(UserBean.DataBean pagesBean) {
        //初始化头部视图
        initNormalTaskHolder("0");
        initSpecialTaskHolder();
    }

    private ShareDialog mDialog;
    private static final int REQUEST_KEY_AD = 100;

    /**
     * Creates a new dialog on each call, replacing mDialog; the write-success listener has an
     * empty body.
     */
    private void showShareDialog() {
        mDialog = new ShareDialog(mActivity);
        mDialog.setOnWriteSuccessListener(new ShareDialog.OnWriteSuccessListener() {
            @Override
            public void onWriteSuccess() {

            }
        });
        mDialog.show();
    }


    /**
     * Parses a fixed JSON literal with four ad entries into baseAdData, replacing any earlier ad
     * data, then requests each entry by id under REQUEST_KEY_AD. The special card shows the
     * literal at once and is patched as responses arrive.
     */
    private void bindDataByUserRole() {
        baseAdData = new Gson().fromJson("{\"msg\":\"操作成功\",\"code\":200,\"data\":{\"pages\":1,\"lists\":[{\"id\":4,\"key\":\"video\",\"title\":\"看视频赚金币\",\"img\":\"http://cdn.appmaker.example/ShepherdBoy/img/task_pic1.png\",\"remark\":\"\"},{\"id\":100,\"key\":\"share\",\"title\":\"分享给朋友\",\"img\":\"http://cdn.appmaker.example/ShepherdBoy/img/task_pic2.png\",\"remark\":\"\"},{\"id\":5,\"key\":\"read\",\"title\":\"阅读赚\",\"img\":\"http://cdn.appmaker.example/ShepherdBoy/img/task_pic3.png\",\"remark\":\"\"},{\"id\":7,\"key\":\"game\",\"title\":\"游戏试玩\",\"img\":\"http://cdn.appmaker.example/ShepherdBoy/img/task_pic4.png\",\"remark\":\"\"}],\"count\":3}}", TaskAdListModel.class);
        // Reads the first entry, which works because the literal's list is not empty.
        System.out.println("==========bindDataByUserRole============" + baseAdData.getData().getLists().get(0).getTitle());
        for (int i = 0; i < baseAdData.getData().getLists().size(); i++) {
            mNetClient.requestAdvertionRpt(REQUEST_KEY_AD, 1, baseAdData.getData().getLists().get(i).getId() + "");
        }
        mSpecialGoodsHolder.setDataAndRefreshHolderView(baseAdData.getData());
        mSpecialGoodsHolder.initNotify();
    }

    /**
     * Same two cards as the logged-in header, the normal one with an empty role; the logged-out
     * branch of refreshUI sends no request to fill them.
     */
    private void initNotLoginHeaderView() {
        initNormalTaskHolder("");
        initSpecialTaskHolder();
    }


    private void bindDataForNotLogin(TodayTaskListModel.DataBean dataBeans) {
        //任务清单
        mNormalTaskHolder.setDataAndRefreshHolderView(dataBeans);
    }

    /**
     * Delivered on the main thread, which these handlers need because they change views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TypeEvent typeEvent) {
        switch (typeEvent.type) {
            case TypeEvent.NOTIFY_LOGIN:
            case TypeEvent.NOTIFY_LOGOUT:
                // Login and logout both rebuild the header; loadType 7 is not 2, so no spinner
                // handling follows.
                refreshUI(7);
                break;
            case TypeEvent.REWARD_VIDEO_AD_BACK:
                // Fetches completion counts again after a reward video and merges them into the
                // task list already held.
                mNetClient.requestTodayTaskCompleted(REQUEST_TODAY_TASK_COMPLETED, 1, "0");
                break;
            case TypeEvent.TO_SHARE_FRIEND:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Unregisters the subscriber registered in initEventAndData, so a destroyed fragment stops
     * receiving events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //解除订阅
        EventBus.getDefault().unregister(this);
    }
}
